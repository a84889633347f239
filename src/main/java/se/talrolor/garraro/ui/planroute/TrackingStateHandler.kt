package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.enums.TrackingState

class TrackingStateHandler(private val fragment: NavigationFragment) {

    /**
     * Recentering runs on the calling thread. Only the UI update is posted to the UI thread, and
     * it is skipped when the fragment has no activity.
     */
    fun handle(state: TrackingState) {

        // keeps recentering the map if tracking mode is on and the app shouldn't ignore recentering
        if (state.isTracking && !fragment.activityCommunicator.shouldBlockAutoRecenter()) fragment.recenterUser()

        // Updates UI to match tracking state
        fragment.activity?.runOnUiThread { fragment.setCorrectTrackingUI() }
    }
}
