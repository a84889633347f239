/*
 * Passes the end of a user interaction to the auto-recenter timer state machine, unless the
 * activity reports that auto-recenter is currently blocked.
 */
package se.talrolor.garraro.ui.main

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction

internal class AutoRecenterEndInteraction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.shouldBlockAutoRecenter()) {
            activity.autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
        }
    }
}
