/*
 * Tells the auto-recenter timer state machine that a map move has ended, with no blocked check
 * such as the interaction-end handler makes.
 */
package se.talrolor.garraro.ui.main

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction

internal class MapMoveEndedRecenter(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_ENDED)
    }
}
