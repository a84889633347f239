package se.talrolor.garraro.data.model

import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.managers.RideSessionData

// Drops expired participants, except the own one
fun filteredRideParticipants(
    rideSessionData: Flow<RideSessionData?>,
    rideParticipants: Flow<List<RideParticipant>>
): Flow<List<RideParticipant>> = combine(rideSessionData, rideParticipants) { data, participants ->
    participants.filter {
        (Date() <= it.expireAt
                || it.id == data?.participantId
                )
    }
}
