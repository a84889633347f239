/*
 * Exposes ride-session state from RideSessionManager to the bottom sheet and passes user actions
 * back to it. Manager flows are either shared as they are or combined into derived flows that
 * decide whether the sheet hides and how participants are ordered. Actions go straight to the
 * manager, and clearing the view model cancels the manager's ongoing jobs.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.RideSessionData
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionState
import se.talrolor.garraro.data.model.RideParticipant

@HiltViewModel
class RideSessionBottomSheetViewModel @Inject constructor(
    private val rideSessionManager: RideSessionManager
) : ViewModel() {

    val currentRideSession: StateFlow<RideSessionData?> = rideSessionManager.currentRideSession
    val visualRideSessionState: StateFlow<RideSessionState> =
        rideSessionManager.visualRideSessionState
    val isOverviewingParticipants: StateFlow<Boolean> =
        rideSessionManager.isOverviewingParticipants

    /**
     * The sheet hides only when the state is Joined and participants are not being overviewed, so
     * Joined while overviewing still shows it; repeated equal values are not re-emitted.
     */
    val shouldHideBottomSheet: Flow<Boolean> =
        combine(
            rideSessionManager.isOverviewingParticipants,
            rideSessionManager.rideSessionState
        ) { isOverviewing, state ->
            !isOverviewing && state is RideSessionState.Joined
        }.distinctUntilChanged()

    val sortedParticipants: Flow<List<RideParticipant>> = combine(
        rideSessionManager.currentRideSession,
        rideSessionManager.filteredRideParticipants
    ) { currentSession, filteredParticipants ->
        val participantId = currentSession?.participantId

        // The participant matching the session's participantId goes first. Later duplicates are
        // dropped by id, so with own id B and A created after B the result is [B, A].
        val mainParticipant = filteredParticipants.filter { it.id == participantId }

        // then all participants sorted by created date descending; duplicates are dropped by id
        val otherParticipants = filteredParticipants.sortedByDescending { it.created }

        (mainParticipant + otherParticipants).distinctBy { it.id }
    }.distinctUntilChanged()

    fun startNewRideSession() {
        rideSessionManager.joinRideSession()
    }

    fun leaveRideSession() {
        // Leaving runs in a new scope on the Default dispatcher that is not bound to the view
        // model, so onCleared does not cancel it.
        CoroutineScope(Dispatchers.Default).launch {
            rideSessionManager.leaveRideSession(withEvent = true)
        }
    }

    fun setRideParticipantOverviewing(isOverviewing: Boolean) {
        rideSessionManager.setIsOverviewingParticipants(isOverviewing)
    }

    override fun onCleared() {
        super.onCleared()
        rideSessionManager.cancelOngoingJobs()
    }
}
