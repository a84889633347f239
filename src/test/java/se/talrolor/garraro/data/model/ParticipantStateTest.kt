/*
 * Checks how a participant's state is derived from a crash flag, the tracking state and the rider
 * state. It also checks that every state's Firestore value parses back to that state. Finally it
 * checks the timing of the heartbeat flow under the virtual clock of runTest.
 */
package se.talrolor.garraro.data.model

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState

class ParticipantStateTest {

    @Test
    fun crashOutranksPauseWhichOutranksMotion() {
        // Precedence in these cases: a crash wins even while paused, pause wins over riding, and
        // idle tracking means spectating. While tracking, the RiderState picks between moving and
        // stationary.
        assertEquals(ParticipantState.CRASHED, participantState(true, TrackingState.PAUSED, RiderState.RIDING))
        assertEquals(ParticipantState.PAUSED, participantState(false, TrackingState.PAUSED, RiderState.RIDING))
        assertEquals(ParticipantState.SPECTATING, participantState(false, TrackingState.IDLE, RiderState.RIDING))
        assertEquals(ParticipantState.MOVING, participantState(false, TrackingState.TRACKING, RiderState.RIDING))
        assertEquals(ParticipantState.STATIONARY, participantState(false, TrackingState.TRACKING, RiderState.STATIONARY))
    }

    @Test
    fun storedStatesParseBack() {
        ParticipantState.entries.forEach { assertEquals(it, ParticipantState.parseFromFirestore(it.firestoreValue)) }
        // A string that matches no firestoreValue parses to null.
        assertNull(ParticipantState.parseFromFirestore("sleeping"))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun heartbeatBeatsAtOnceThenEveryTenSeconds() = runTest {
        var beats = 0
        val job = heartbeatFlow().onEach { beats++ }.launchIn(this)
        // runCurrent runs the first emission without moving virtual time, giving one beat at time
        // zero. Advancing by 10_001 ms then crosses the ten-second mark exactly once.
        runCurrent()
        assertEquals(1, beats)
        advanceTimeBy(10_001)
        assertEquals(2, beats)
        // The flow does not end on its own, so the job is cancelled to let runTest finish.
        job.cancel()
    }
}
