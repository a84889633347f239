package se.talrolor.garraro.data.managers.FirestoreSubManagers

import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * The backend's answer whether the signed-in user may join a ride session.
 */
enum class CanJoinRideSessionStatus {
    ALLOWED,
    SESSION_FULL,
    FREE_SESSION_FULL,
    SESSION_NOT_FOUND,
}

object CloudFunctionsManager {
    private const val CAN_JOIN_RIDE_SESSION = "canJoinRideSession"

    /**
     * Null when the function cannot be reached or answers something unknown.
     */
    suspend fun canJoinRideSession(rideSessionId: String): CanJoinRideSessionStatus? = try {
        val result = FirebaseFunctions.getInstance().getHttpsCallable(CAN_JOIN_RIDE_SESSION)
            .call(mapOf("rideSessionId" to rideSessionId)).await()
        CanJoinRideSessionStatus.valueOf(result.data as String)
    } catch (e: Exception) {
        Timber.tag("rideSessionLog").d("canJoinRideSession failed, e:" + e.localizedMessage)
        null
    }
}
