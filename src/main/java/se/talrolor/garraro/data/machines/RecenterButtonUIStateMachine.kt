/*
 * Chooses how the recenter button is drawn: hidden after a recenter, otherwise shown, with a
 * countdown when the auto-recenter timer runs and the setting is on. transition sets the state
 * straight from camera actions. Between startMachine and endMachine a coroutine also works out a
 * shown button again whenever the timer machine's state changes, and a hidden button stays hidden.
 */
package se.talrolor.garraro.data.machines

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.repositories.MapSettingsRepository

enum class RecenterButtonUIState {
    HIDDEN,
    SHOWN,
    /** Shown with the seconds left until the automatic recenter. */
    SHOWN_WITH_TIMER,
}

enum class RecenterButtonUIStateAction {
    DID_RECENTER_USER,
    TRANSITION_TO_CAMERA_NONE,
    MAP_MOVE_STARTED,
}

@Singleton
class RecenterButtonUIStateMachine @Inject constructor(
    private val mapSettingsRepository: MapSettingsRepository,
    private val autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) {
    private val _currentState = MutableStateFlow(RecenterButtonUIState.HIDDEN)
    val currentState: StateFlow<RecenterButtonUIState> = _currentState.asStateFlow()

    private var timerJob: Job? = null

    /**
     * Not synchronized; each action overwrites the state without reading it, so the last call
     * wins.
     */
    fun transition(action: RecenterButtonUIStateAction) {
        _currentState.value = when (action) {
            RecenterButtonUIStateAction.DID_RECENTER_USER -> RecenterButtonUIState.HIDDEN
            RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE,
            RecenterButtonUIStateAction.MAP_MOVE_STARTED -> shownState()
        }
    }

    /** Until ended, a shown button follows the auto-recenter timer starting and stopping. */
    fun startMachine() {
        // Cancelling first keeps a repeated start from leaving two collectors running.
        timerJob?.cancel()
        timerJob = CoroutineScope(dispatcher).launch {
            autoRecenterTimerStateMachine.currentState.collect {
                // update reads the old state so that HIDDEN stays hidden; the StateFlow gives its
                // current value at once, so a shown button is worked out again on start.
                _currentState.update { state -> if (state == RecenterButtonUIState.HIDDEN) state else shownState() }
            }
        }
    }

    fun endMachine() {
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Checks the setting as well as the timer state; TIMER_RUNNING with auto-recenter since turned
     * off gives plain SHOWN.
     */
    private fun shownState() =
        if (autoRecenterTimerStateMachine.currentState.value == AutoRecenterTimerState.TIMER_RUNNING &&
            mapSettingsRepository.autoRecenterEnabled
        ) {
            RecenterButtonUIState.SHOWN_WITH_TIMER
        } else {
            RecenterButtonUIState.SHOWN
        }
}
