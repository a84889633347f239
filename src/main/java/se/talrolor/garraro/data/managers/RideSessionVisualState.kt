/*
 * Works out the ride session state to show from the raw state, the current participants and
 * whether history has loaded.
 */
package se.talrolor.garraro.data.managers

import se.talrolor.garraro.data.model.RideParticipant

internal fun visualRideSessionState(
	state: RideSessionState,
	participants: List<RideParticipant>,
	isHistoryLoaded: Boolean
): RideSessionState {
	return when (state) {
		RideSessionState.Idle,
		RideSessionState.Loading,
		is RideSessionState.Error,
		is RideSessionState.CapacityReached,
		RideSessionState.Hidden,
		RideSessionState.Collapsed,
		RideSessionState.Expanded -> state
		is RideSessionState.Joined -> when {
			// For example, Joined(true) with an empty participant list is shown as Loading.
			participants.isEmpty() -> RideSessionState.Loading
			// Until history loads, a joined session is shown without connection.
			!isHistoryLoaded -> state.copy(hasConnection = false)
			else -> state
		}
	}
}
