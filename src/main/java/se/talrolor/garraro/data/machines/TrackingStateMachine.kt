/*
 * Holds the ride's tracking state for the whole app and publishes it on currentState; isTracking
 * reads the state's own flag. transition applies START, PAUSE, RESUME and STOP, and leaves the
 * state unchanged for any action that does not fit it, except STOP. A coroutine started at
 * creation feeds RiderStateMachine's states to onRiderStateChanged, and the isAutoPaused flag
 * tells its pauses apart from the user's.
 */
package se.talrolor.garraro.data.machines

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.repositories.MapSettingsRepository

enum class TrackingStateAction {
    START,
    PAUSE,
    RESUME,
    STOP,
}

/**
 * IDLE → TRACKING → PAUSED ⇄ TRACKING → IDLE. With auto-pause on, a rider who stops is paused and
 * resumed again on riding on; a ride paused by hand stays paused.
 */
@Singleton
class TrackingStateMachine @Inject constructor(
    private val mapSettingsRepository: MapSettingsRepository,
    @DefaultDispatcher dispatcher: CoroutineDispatcher,
) {
    private val _currentState = MutableStateFlow(TrackingState.IDLE)
    val currentState: StateFlow<TrackingState> = _currentState.asStateFlow()

    val isTracking: Boolean
        get() = currentState.value.isTracking

    /**
     * Only an auto-pause sets it, and any transition clears it, so RIDING resumes a ride only
     * after a pause this machine made.
     */
    private var isAutoPaused = false

    /**
     * The collector is never cancelled; it lives as long as this singleton.
     */
    init {
        CoroutineScope(dispatcher).launch {
            RiderStateMachine.currentState.collect(::onRiderStateChanged)
        }
    }

    /**
     * onRiderStateChanged holds the same lock when it calls transition; JVM monitors are
     * re-entrant, so that nested call does not block.
     */
    @Synchronized
    fun transition(action: TrackingStateAction) {
        val state = currentState.value
        _currentState.value = when (action) {
            TrackingStateAction.START -> if (state == TrackingState.IDLE) TrackingState.TRACKING else state
            TrackingStateAction.PAUSE -> if (state == TrackingState.TRACKING) TrackingState.PAUSED else state
            TrackingStateAction.RESUME -> if (state == TrackingState.PAUSED) TrackingState.TRACKING else state
            TrackingStateAction.STOP -> TrackingState.IDLE
        }
        isAutoPaused = false
    }

    @Synchronized
    private fun onRiderStateChanged(riderState: RiderState) {
        // With auto-pause off, rider changes are ignored, and a ride already auto-paused stays
        // paused until an action resumes it.
        if (!mapSettingsRepository.autoPauseEnabled) return
        if (riderState == RiderState.STATIONARY && currentState.value == TrackingState.TRACKING) {
            transition(TrackingStateAction.PAUSE)
            // Set after transition, because transition resets the flag.
            isAutoPaused = true
        } else if (riderState == RiderState.RIDING && isAutoPaused) {
            transition(TrackingStateAction.RESUME)
        }
    }
}
