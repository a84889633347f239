package se.talrolor.garraro.data.model

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits once at once, then every 10 s; never completes, so collectors must cancel it.
 */
fun heartbeatFlow(): Flow<Unit> = flow {
    while (true) {
        emit(Unit)  // Emit a value every interval
        delay(10_000L) // 10s interval
    }
}
