/*
 * Maps each ride session state to bottom sheet behaviour: loading or joined starts the participant
 * overview and should-hide observation once, capacity reached or error hides the sheet, and other
 * states are ignored.
 */
package se.talrolor.garraro.ui.map

import com.google.android.material.bottomsheet.BottomSheetBehavior

import se.talrolor.garraro.data.managers.RideSessionState

internal fun RideSessionBottomSheetFragment.handleState(stateValue: RideSessionState) {
    when (stateValue) {
        is RideSessionState.Loading,
        is RideSessionState.Joined,
        -> {
            // Joining already starts the overview, so the overview flag cannot tell a first state
            if (isObservingShouldHide) return
            viewModel.setRideParticipantOverviewing(true)
            setupShouldHideObserving()
        }
        is RideSessionState.CapacityReached,
        is RideSessionState.Error,
        -> setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        else -> Unit
    }
}
