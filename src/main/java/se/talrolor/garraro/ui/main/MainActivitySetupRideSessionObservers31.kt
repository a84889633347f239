/*
 * Centers the map on a given ride participant. It first clears any selected map annotations and
 * reports a map move start to both recenter state machines. If the participant has a position, it
 * animates there over 700 ms with the current padding and reports the viewport settled afterwards.
 */
package se.talrolor.garraro.ui.main

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.model.RideParticipant

internal class MainActivitySetupRideSessionObservers31(private val mainActivity: MainActivity) :
    suspend (RideParticipant) -> Unit {
    override suspend fun invoke(participant: RideParticipant) {
        mainActivity.mapManager.deselectMapAnnotations()

        mainActivity.autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_STARTED)
        mainActivity.recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)

        // Without a position, the state machines have still been told a move started, but no
        // camera move follows.
        val position = participant.position ?: return

        mainActivity.mapBoxMap.run {
            mainActivity.animateCameraToPoint(
                position,
                cameraState.padding,
                700,
            ) {
                mainActivity.onViewportSettled(true)
            }
        }
    }
}
