/*
 * Decides when the map recenters on the rider by itself. Camera and UI events go to transition,
 * which maps the action and the current state to a new state and publishes it on currentState.
 * Every way into the countdown goes through timerState, so TIMER_RUNNING is reached only while
 * tracking with auto-recenter on, and otherwise IDLE. While INTERACTING, only a recenter, a new
 * interaction or that interaction's end changes the state.
 */
package se.talrolor.garraro.data.machines

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.repositories.MapSettingsRepository

enum class AutoRecenterTimerState {
    /** Following the user, or no recenter is due. */
    IDLE,
    /**
     * The user is dragging the map; whether a timer starts waits for MAP_MOVE_ENDED.
     */
    MAP_MOVING,
    /** A sheet or screen over the map is open: no recenter until it closes. */
    INTERACTING,
    /** The camera was left free during a ride: the user is recentered when the timer ends. */
    TIMER_RUNNING,
}

enum class AutoRecenterTimerStateAction {
    DID_RECENTER_USER,
    TRANSITION_TO_CAMERA_NONE,
    DID_START_INTERACTION,
    DID_END_INTERACTION,
    MAP_MOVE_STARTED,
    MAP_MOVE_ENDED,
}

@Singleton
class AutoRecenterTimerStateMachine @Inject constructor(
    private val trackingStateMachine: TrackingStateMachine,
    private val mapSettingsRepository: MapSettingsRepository,
) {
    private val _currentState = MutableStateFlow(AutoRecenterTimerState.IDLE)
    val currentState: StateFlow<AutoRecenterTimerState> = _currentState.asStateFlow()

    /**
     * Synchronized so that reading the state and writing the next one cannot interleave between
     * callers.
     */
    @Synchronized
    fun transition(action: AutoRecenterTimerStateAction) {
        val state = currentState.value
        _currentState.value = when (action) {
            AutoRecenterTimerStateAction.DID_RECENTER_USER -> AutoRecenterTimerState.IDLE
            AutoRecenterTimerStateAction.DID_START_INTERACTION -> AutoRecenterTimerState.INTERACTING
            AutoRecenterTimerStateAction.DID_END_INTERACTION ->
                if (state == AutoRecenterTimerState.INTERACTING) timerState() else state
            // Example: in IDLE while tracking with auto-recenter on, the camera going free gives
            // TIMER_RUNNING; the same action in TIMER_RUNNING gives IDLE if tracking has stopped
            // since.
            AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE ->
                if (state == AutoRecenterTimerState.INTERACTING) state else timerState()
            AutoRecenterTimerStateAction.MAP_MOVE_STARTED ->
                if (state == AutoRecenterTimerState.INTERACTING) state else AutoRecenterTimerState.MAP_MOVING
            // Only a move this machine saw start ends in the timer; MAP_MOVE_ENDED in IDLE keeps
            // IDLE.
            AutoRecenterTimerStateAction.MAP_MOVE_ENDED ->
                if (state == AutoRecenterTimerState.MAP_MOVING) timerState() else state
        }
    }

    /**
     * Reads tracking and the setting only when an action arrives; a later change of either does
     * not move the state by itself.
     */
    private fun timerState() =
        if (trackingStateMachine.isTracking && mapSettingsRepository.autoRecenterEnabled) {
            AutoRecenterTimerState.TIMER_RUNNING
        } else {
            AutoRecenterTimerState.IDLE
        }
}
