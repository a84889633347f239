/*
 * Combines the session data with the animated participant list and emits that list minus the
 * participant whose id equals the session's own participantId.
 */
package se.talrolor.garraro.data.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.managers.RideSessionData

fun animatedOtherRideParticipants(
    rideSessionData: Flow<RideSessionData?>,
    animatedRideParticipants: Flow<List<RideParticipant>>
): Flow<List<RideParticipant>> = combine(rideSessionData, animatedRideParticipants) { data, participants ->
    participants.filter {
        // While the session data is null, ids are compared against null, so every participant with
        // a non-null id is kept.
        it.id != data?.participantId
    }
}
