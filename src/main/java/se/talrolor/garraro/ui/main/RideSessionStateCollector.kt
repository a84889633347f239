/*
 * Turns ride session state emissions into user feedback, then resets the manager's states. An
 * error becomes a localized snackbar message. A full session also shows a snackbar, while a
 * reached free limit opens the premium screen instead. Every other state, and any other limit
 * type, is ignored and nothing is reset.
 */
package se.talrolor.garraro.ui.main

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.managers.RideSessionError
import se.talrolor.garraro.data.managers.RideSessionLimitType
import se.talrolor.garraro.data.managers.RideSessionState

internal class RideSessionStateCollector(private val activity: MainActivity) : FlowCollector<RideSessionState> {
    override suspend fun emit(value: RideSessionState) {
        when (value) {
            is RideSessionState.Error -> {
                // This when is an expression with no else branch, so it must cover every error
                // value, and a new error constant needs a message here before the code compiles.
                val errorText = when (value.error) {
                    RideSessionError.GENERIC_ERROR -> activity.getString(R.string.something_went_wrong)
                    RideSessionError.SESSION_NOT_FOUND_ERROR -> activity.getString(R.string.ride_session_not_found)
                    RideSessionError.FEATURE_DISABLED_ERROR -> activity.getString(R.string.ride_sessions_unavailable_snack_bar_title)
                    RideSessionError.SESSION_LISTENER_ERROR -> activity.getString(R.string.ride_sessions_could_not_connect_snack_bar_title)
                    RideSessionError.NO_INTERNET_ERROR -> activity.getString(R.string.no_internet_connection)
                }
                activity.showSnackbar(errorText)
                // The reset runs after the snackbar has been requested, so the error is still
                // shown even though the state is cleared.
                activity.rideSessionManager.resetRideSessionStates()
            }

            is RideSessionState.CapacityReached -> {
                when (value.type) {
                    RideSessionLimitType.MAX_CAPACITY_REACHED -> {
                        val errorText = activity.getString(R.string.ride_session_full_error_message)
                        activity.showSnackbar(errorText)
                        activity.rideSessionManager.resetRideSessionStates()
                    }
                    RideSessionLimitType.FREE_CAPACITY_REACHED -> {
                        activity.navigateToPremium(EntryPoint.RIDE_SESSION)
                        // The one-second pause keeps the limit state in place while the premium
                        // screen opens. Because emit suspends here, the collector handles no later
                        // emission until the reset has run.
                        delay(1000)
                        activity.rideSessionManager.resetRideSessionStates()
                    }
                    else -> return
                }
            }

            else -> return
        }
    }
}
