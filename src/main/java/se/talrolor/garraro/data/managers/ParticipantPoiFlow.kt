/*
 * Flow adapter where each collect starts a new collection of the upstream participant flow and
 * converts every emission through ParticipantPoiCollector.
 */
package se.talrolor.garraro.data.managers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.talrolor.garraro.data.model.RideParticipant

internal class ParticipantPoiFlow(
	private val upstream: Flow<List<RideParticipant>>
) : Flow<List<ExplorerPoi>> {
	override suspend fun collect(collector: FlowCollector<List<ExplorerPoi>>) {
		upstream.collect(ParticipantPoiCollector(collector))
	}
}
