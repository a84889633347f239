/*
 * Combines session data with the full participant list and emits only participants whose id
 * differs from the session's own participantId, once both flows have emitted.
 */
package se.talrolor.garraro.data.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.managers.RideSessionData

fun otherRideParticipants(
    rideSessionData: Flow<RideSessionData?>,
    rideParticipants: Flow<List<RideParticipant>>
): Flow<List<RideParticipant>> = combine(rideSessionData, rideParticipants) { data, participants ->
    participants.filter {
        it.id != data?.participantId
    }
}
