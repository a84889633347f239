package se.talrolor.garraro.data.machines

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.enums.RiderState

/**
 * Whether the rider is moving, from the speed of each tracked location.
 */
object RiderStateMachine {
    /** 2 m/s, about 7 km/h: slower than that counts as standing still. */
    private const val MIN_RIDING_SPEED = 2f

    private val _currentState = MutableStateFlow(RiderState.STATIONARY)
    val currentState: StateFlow<RiderState> = _currentState.asStateFlow()

    fun updateSpeed(metersPerSecond: Float) {
        _currentState.value = if (metersPerSecond >= MIN_RIDING_SPEED) RiderState.RIDING else RiderState.STATIONARY
    }

    fun reset() {
        _currentState.value = RiderState.STATIONARY
    }
}
