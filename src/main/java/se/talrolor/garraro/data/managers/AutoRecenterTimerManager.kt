/*
 * Drives the countdown from two state flows. startManager combines the timer machine's state and
 * the button's state into one counting flag and collects it with collectLatest, so a new flag
 * value cancels a count in progress. secondsLeft is what the button shows. It goes back to
 * TIMER_SECONDS whenever the flag changes and on stopManager. A repeated start cancels the earlier
 * job, so one count runs at a time.
 */
package se.talrolor.garraro.data.managers

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.machines.AutoRecenterTimerState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine

/**
 * Counts down while the auto-recenter timer runs and the recenter button shows it; any other
 * state stops the count, and the next run starts from the full time again.
 */
@Singleton
class AutoRecenterTimerManager @Inject constructor(
    private val autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine,
    private val recenterButtonUIStateMachine: RecenterButtonUIStateMachine,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) {
    companion object {
        const val TIMER_SECONDS = 10
    }

    private val _secondsLeft = MutableStateFlow(TIMER_SECONDS)
    val secondsLeft: StateFlow<Int> = _secondsLeft.asStateFlow()

    private var managerJob: Job? = null

    /** onTimerFinished is called on a background thread. */
    fun startManager(onTimerFinished: () -> Unit) {
        managerJob?.cancel()
        managerJob = CoroutineScope(dispatcher).launch {
            // distinctUntilChanged keeps a repeated true, such as the button state being set to
            // SHOWN_WITH_TIMER again, from restarting the count.
            combine(
                autoRecenterTimerStateMachine.currentState,
                recenterButtonUIStateMachine.currentState,
            ) { timerState, buttonState ->
                timerState == AutoRecenterTimerState.TIMER_RUNNING && buttonState == RecenterButtonUIState.SHOWN_WITH_TIMER
            }.distinctUntilChanged().collectLatest { isCounting ->
                _secondsLeft.value = TIMER_SECONDS
                // When counting stops, the reset above leaves the button at the full time.
                if (!isCounting) return@collectLatest
                // Example: ten one-second delays take secondsLeft from 10 to 0, then
                // onTimerFinished runs once; a flag change before that cancels the delay and the
                // next value resets to 10.
                while (_secondsLeft.value > 0) {
                    delay(1000)
                    _secondsLeft.value -= 1
                }
                // After this the block ends; no new count starts until the flag changes.
                onTimerFinished()
            }
        }
    }

    /**
     * Cancelling stops a count before it reaches onTimerFinished; the reset shows the full time
     * again.
     */
    fun stopManager() {
        managerJob?.cancel()
        managerJob = null
        _secondsLeft.value = TIMER_SECONDS
    }
}
