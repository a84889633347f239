/*
 * Schedules another attempt to listen to a ride session after a listener failure, and gives up
 * after ten retries.
 */
package se.talrolor.garraro.data.managers

import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.retryRideSessionListening(
	nrOfBackoffRetries: Double,
	manager: RideSessionManager,
	rideSessionId: String
) {
	// Retry counts 0 through 9 wait and reconnect; at 10 the session is left and an error state is
	// emitted.
	if (nrOfBackoffRetries >= 10.0) {
		manager.leaveRideSession()
		manager._rideSessionState.emit(RideSessionState.Error(RideSessionError.SESSION_LISTENER_ERROR))
		return
	}
	// Reconnect after a delay that grows cubically with the number of retries.
	manager._rideSessionState.emit(RideSessionState.Joined(false))
	val backoffRampModifier = 0.01
	// For example, 5 retries wait 1 + 125 * 0.01 = 2.25 seconds, and 9 retries wait 8.29 seconds.
	val waitTimeInSeconds = 1 + nrOfBackoffRetries.pow(3) * backoffRampModifier
	val waitTimeInMilliseconds = (waitTimeInSeconds * 1000).toLong()
	delay(waitTimeInMilliseconds)
	// The reconnect is skipped if the scope was cancelled during the wait.
	if (!isActive) {
		return
	}
	manager.startRideSessionListening(rideSessionId, nrOfBackoffRetries + 1)
}
