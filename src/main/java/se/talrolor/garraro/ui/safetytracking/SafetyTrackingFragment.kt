/*
 * Screen for safety tracking whose two state machines are injected by its Hilt base during
 * onAttach, so they can be used from then on.
 */
package se.talrolor.garraro.ui.safetytracking

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine

/**
 * Where a rider turns safety tracking on and off.
 */
@AndroidEntryPoint
class SafetyTrackingFragment : Hilt_SafetyTrackingFragment() {

    /**
     * lateinit: reading it before onAttach throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    companion object {
        fun newInstance() = SafetyTrackingFragment()
    }
}
