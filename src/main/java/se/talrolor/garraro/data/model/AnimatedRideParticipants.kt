/*
 * Maps each emitted participant list to one holding only participants with a position, sorted
 * ascending by the mapOrder of a DeviceParticipantState built from each participant.
 */
package se.talrolor.garraro.data.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import se.talrolor.garraro.data.model.DeviceParticipantState
import se.talrolor.garraro.data.model.RideParticipant

/**
 * Participants that have a position, ordered by their map order.
 */
fun animatedRideParticipants(
    rideParticipants: Flow<List<RideParticipant>>
): Flow<List<RideParticipant>> = rideParticipants.map { participants ->
    participants.filter { participant ->
        participant.position != null
    }.sortedBy {
        // sortedBy is stable, so participants with equal mapOrder keep their incoming order.
        DeviceParticipantState.createForParticipant(it).mapOrder
    }
}
