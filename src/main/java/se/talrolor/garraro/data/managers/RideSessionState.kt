/*
 * Sealed set of ride session states, covering the session lifecycle and, in the last three
 * objects, the sheet position.
 */
package se.talrolor.garraro.data.managers

sealed interface RideSessionState {
	data object Idle : RideSessionState
	data object Loading : RideSessionState
	/**
	 * False while a retry is pending, or while history is still loading.
	 */
	data class Joined(val hasConnection: Boolean) : RideSessionState
	data class Error(val error: RideSessionError) : RideSessionState
	data class CapacityReached(val type: RideSessionLimitType) : RideSessionState
	/** Where the ride session sheet is to be moved. */
	data object Hidden : RideSessionState
	data object Collapsed : RideSessionState
	data object Expanded : RideSessionState
}
