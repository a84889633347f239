/*
 * Drives TrackingStateMachine three ways: through manual actions, through auto-pause fed by speed
 * updates to RiderStateMachine, and together with the auto-recenter timer, the recenter button
 * machine and AutoRecenterTimerManager. Each test builds its own MapSettingsRepository after
 * writing the auto-pause preference. Firebase is started with a new user before every test.
 * RiderStateMachine is used through its type name, so its speed state is shared across tests and
 * is reset after each one.
 */
package se.talrolor.garraro.data.machines

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.di.FirebaseModule
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.startFirebaseWithNewUser
import se.talrolor.garraro.data.repositories.MapSettingsRepository

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TrackingStateMachineTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * commit() stores synchronously, so autoPauseEnabled is already written when the repository
     * below is created.
     */
    private fun mapSettings(autoPause: Boolean = false): MapSettingsRepository {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("autoPauseEnabled", autoPause).commit()
        return MapSettingsRepository(SharedPrefManager(context), FirebaseRemoteConfigManager(FirebaseModule.provideRemoteConfig()))
    }

    @Before
    fun startFirebase() {
        startFirebaseWithNewUser()
    }

    @After
    fun resetRider() = RiderStateMachine.reset()

    @Test
    fun aRideStartsPausesResumesAndStops() {
        // With Dispatchers.Unconfined, any work the machine launches runs at once in the caller's
        // thread, so each assert can follow its transition directly.
        val machine = TrackingStateMachine(mapSettings(), Dispatchers.Unconfined)

        // PAUSE from IDLE is ignored, and the state stays IDLE.
        machine.transition(TrackingStateAction.PAUSE)
        assertEquals(TrackingState.IDLE, machine.currentState.value)
        machine.transition(TrackingStateAction.START)
        assertEquals(TrackingState.TRACKING, machine.currentState.value)
        machine.transition(TrackingStateAction.PAUSE)
        assertEquals(TrackingState.PAUSED, machine.currentState.value)
        // isTracking stays true while paused and turns false after STOP.
        assertTrue(machine.isTracking)
        machine.transition(TrackingStateAction.RESUME)
        assertEquals(TrackingState.TRACKING, machine.currentState.value)
        machine.transition(TrackingStateAction.STOP)
        assertFalse(machine.isTracking)
    }

    @Test
    fun autoPauseFollowsTheRiderButAHandPauseStays() {
        val machine = TrackingStateMachine(mapSettings(autoPause = true), Dispatchers.Unconfined)
        machine.transition(TrackingStateAction.START)

        // With auto-pause on, a speed of 8 followed by 0 pauses the ride, and 8 again resumes it.
        RiderStateMachine.updateSpeed(8f)
        RiderStateMachine.updateSpeed(0f)
        assertEquals(TrackingState.PAUSED, machine.currentState.value)
        RiderStateMachine.updateSpeed(8f)
        assertEquals(TrackingState.TRACKING, machine.currentState.value)

        // After a hand PAUSE, the same drop and rise in speed leave it PAUSED, so the speed only
        // resumes pauses it made itself.
        machine.transition(TrackingStateAction.PAUSE)
        RiderStateMachine.updateSpeed(0f)
        RiderStateMachine.updateSpeed(8f)
        assertEquals(TrackingState.PAUSED, machine.currentState.value)
    }

    @Test
    fun theAutoRecenterTimerRecentersAfterAMapMoveDuringARide() = runTest {
        // A StandardTestDispatcher on the test scheduler queues coroutines until the scheduler is
        // advanced, so virtual time decides when the timer and button react.
        val dispatcher = StandardTestDispatcher(testScheduler)
        val mapSettings = mapSettings()
        val tracking = TrackingStateMachine(mapSettings, dispatcher).apply { transition(TrackingStateAction.START) }
        val timer = AutoRecenterTimerStateMachine(tracking, mapSettings)
        val button = RecenterButtonUIStateMachine(mapSettings, timer, dispatcher).apply { startMachine() }
        val manager = AutoRecenterTimerManager(timer, button, dispatcher)
        var recentered = 0
        manager.startManager { recentered++ }

        timer.transition(AutoRecenterTimerStateAction.MAP_MOVE_STARTED)
        button.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)
        timer.transition(AutoRecenterTimerStateAction.MAP_MOVE_ENDED)
        // runCurrent lets the button machine process the end of the move, which leaves it shown
        // with the timer.
        testScheduler.runCurrent()
        assertEquals(RecenterButtonUIState.SHOWN_WITH_TIMER, button.currentState.value)

        // A sheet opened over the map holds the timer until it closes.
        passTime(5_500)
        timer.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
        // Twenty seconds of virtual time with the interaction open bring no recenter.
        passTime(20_000)
        assertEquals(0, recentered)
        timer.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
        // Once the interaction ends, 9.5 s leaves secondsLeft at 1, and one more second fires
        // exactly one recenter.
        passTime(9_500)
        assertEquals(1, manager.secondsLeft.value)
        passTime(1_000)
        assertEquals(1, recentered)

        manager.stopManager()
        button.endMachine()
    }

    /**
     * advanceTimeBy runs only tasks due strictly before the new time. runCurrent then runs those
     * due exactly at it, so a tick landing on the boundary is not left pending.
     */
    private fun TestScope.passTime(millis: Long) {
        testScheduler.advanceTimeBy(millis)
        testScheduler.runCurrent()
    }
}
