/*
 * Asks Firestore whether the saved participant still exists in the saved session; if it does, the
 * session is started again from that data, otherwise the stored session data is cleared.
 */
package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.RideSessionData
import se.talrolor.garraro.data.managers.RideSessionManager

suspend fun RideSessionManager.appOpenCheck(latestSaveData: RideSessionData) {
    val rideParticipantExists = FirestoreManager.rideParticipantExists(
        latestSaveData.sessionId,
        latestSaveData.participantId
    )
    if (rideParticipantExists)
        startRideSession(latestSaveData)
    else sharedPrefManager.clearRideSessionData()
}
