/*
 * Writes each emitted field map as an update to this participant's entry in the ride session,
 * through FirestoreManager.
 */
package se.talrolor.garraro.data.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class RideParticipantUpdateCollector(
	private val scope: CoroutineScope,
	private val rideSessionData: RideSessionData
) : FlowCollector<Map<String, Any?>> {
	override suspend fun emit(value: Map<String, Any?>) {
		// Maps arriving after the scope is cancelled are dropped, not written.
		if (!scope.isActive) return
		FirestoreManager.updateRideParticipant(
			rideSessionData.sessionId,
			rideSessionData.participantId,
			value
		)
	}
}
