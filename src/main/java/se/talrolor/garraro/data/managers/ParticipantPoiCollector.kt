/*
 * Maps each incoming participant list to explorer points of interest keyed by participant id, and
 * forwards the result to the wrapped collector.
 */
package se.talrolor.garraro.data.managers

import kotlinx.coroutines.flow.FlowCollector
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RideParticipant

internal class ParticipantPoiCollector(
	private val collector: FlowCollector<List<ExplorerPoi>>
) : FlowCollector<List<RideParticipant>> {
	/**
	 * Emits exactly one list per upstream list, which is empty when no participant has a position.
	 */
	override suspend fun emit(value: List<RideParticipant>) {
		// Participants without a known position are left out
		collector.emit(value.mapNotNull { participant ->
			participant.position?.let { position ->
				ExplorerPoi(
					participant.id,
					Coordinate(position),
					ExplorerType.RideSessionParticipant(participant)
				)
			}
		})
	}
}
