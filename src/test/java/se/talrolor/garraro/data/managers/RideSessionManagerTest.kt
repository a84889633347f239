/*
 * Runs the ride session manager against TestBackend under Robolectric and checks what it writes to
 * Firestore under v4_ride_sessions/<id>/ride_participants and to saved preferences. The manager
 * works on Dispatchers.Default, so each test acts and then polls with awaitOnMain until the
 * expected state or document appears. The tests cover joining a new session, publishing the
 * rider's movement, leaving, the capacity checks when joining by id, and resuming a saved session
 * when the app opens. The feature flag property and RiderStateMachine are process-wide, so stop
 * clears both after each test.
 */
package se.talrolor.garraro.data.managers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.awaitOnMain
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateAction
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.model.RideSession
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.rideSessionManager

@RunWith(RobolectricTestRunner::class)
class RideSessionManagerTest {
    /**
     * This init block runs before the properties below, so the flag is already set when
     * TestBackend and the manager are built; moving it below them would build them without it.
     */
    init {
        System.setProperty("remoteConfig.isRideSessionFeatureEnabled", "true")
    }

    private val backend = TestBackend()
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * Unconfined makes a transition of the tracking state machine apply inside the call, before
     * the test moves on.
     */
    private val trackingStateMachine =
        TrackingStateMachine(MapSettingsRepository(backend.preferences, backend.remoteConfigManager), Dispatchers.Unconfined)
    private val rideSessionManager = rideSessionManager()

    /**
     * This block runs after the properties. It gives the Robolectric connectivity manager an
     * active network with internet capability, and the first test expects Joined(hasConnection =
     * true).
     */
    init {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        // The backend writes the rider's public user
        firestore.collection("v4_public_users").document(backend.userId).set(mapOf("username" to "rider"))
    }

    @After
    fun stop() {
        System.clearProperty("remoteConfig.isRideSessionFeatureEnabled")
        // RiderStateMachine is called as a single shared object, so the speed set in a test would
        // otherwise carry over into the next one.
        RiderStateMachine.reset()
        backend.close()
    }

    /**
     * Each call builds a new manager on the same backend and preferences; the app-open test uses
     * this to stand for a restart.
     */
    private fun rideSessionManager() = backend.rideSessionManager(
        Dispatchers.Default,
        PublicUserRepository().apply { startCurrentPublicUserListener(backend.userId) },
        trackingStateMachine,
    )

    /**
     * Returns the participant documents of one session, used to check what the manager wrote or
     * removed.
     */
    private fun participants(sessionId: String) =
        firestore.collection("v4_ride_sessions").document(sessionId).collection("ride_participants").get().result.documents

    /** A session another rider started, with riders in it. */
    private fun session(id: String, freeCapacity: Int, maxCapacity: Int, riders: Int) {
        val session = firestore.collection("v4_ride_sessions").document(id)
        session.set(RideSession.createNewRideSession(freeCapacity, maxCapacity).data)
        // Adds riders rider0, rider1, … as SPECTATING, each with a date one minute ahead, so the
        // session counts as occupied by that many riders.
        repeat(riders) {
            session.collection("ride_participants").add(
                RideParticipant.createNewParticipantData(
                    Date(), Date(), "rider$it", PublicUser("rider$it", false, emptyMap()), null,
                    ParticipantState.SPECTATING, Date(System.currentTimeMillis() + 60_000),
                )
            )
        }
    }

    /**
     * Polls until the manager publishes exactly this state, since the join runs on another thread.
     */
    private fun awaitState(state: RideSessionState) = awaitOnMain { rideSessionManager.rideSessionState.value == state }

    @Test
    fun aNewSessionIsJoinedTheRidersOwnStateIsWrittenAndLeavingRemovesHim() {
        // With no id a new session is started; the participant list becomes non-empty once the
        // rider's own document is read back.
        rideSessionManager.joinRideSession()
        awaitOnMain { rideSessionManager.rideParticipants.value.isNotEmpty() }
        val session = rideSessionManager.currentRideSession.value!!
        assertEquals(RideSessionState.Joined(hasConnection = true), rideSessionManager.rideSessionState.value)
        assertEquals(session, backend.preferences.getRideSessionData())
        runBlocking {
            // With only this rider present, the filtered list holds just his own participant id
            // and the list of others is empty.
            assertEquals(listOf(session.participantId), rideSessionManager.filteredRideParticipants.first().map { it.id })
            assertEquals(emptyList<RideParticipant>(), rideSessionManager.otherRideParticipants.first())
        }

        // Tracking is started and a speed of 10 is set before the coordinate is sent; the rider's
        // document is then expected to show state "moving" and the position as a GeoPoint.
        trackingStateMachine.transition(TrackingStateAction.START)
        RiderStateMachine.updateSpeed(10f)
        rideSessionManager.updateLatestCoordinate(Coordinate(59.33, 18.06))
        awaitOnMain {
            val rider = participants(session.sessionId).single()
            rider.get("state") == "moving" && rider.get("position") == GeoPoint(59.33, 18.06)
        }

        // leaveRideSession suspends, so runBlocking waits for it; afterwards the document, state,
        // current session and saved data are all cleared.
        runBlocking { rideSessionManager.leaveRideSession(withEvent = true) }
        assertEquals(emptyList<Any>(), participants(session.sessionId))
        assertEquals(RideSessionState.Idle, rideSessionManager.rideSessionState.value)
        assertNull(rideSessionManager.currentRideSession.value)
        assertNull(backend.preferences.getRideSessionData())
    }

    @Test
    fun joiningBySessionIdPassesTheCapacityGate() {
        // Worked cases: "freeFull" has 2 riders against a free capacity of 2 (max 10), so the free
        // limit is hit; "full" has 2 of a max of 2; "open" has 1 rider against a free capacity of
        // 3 and is joined.
        session("freeFull", freeCapacity = 2, maxCapacity = 10, riders = 2)
        session("full", freeCapacity = 2, maxCapacity = 2, riders = 2)
        session("open", freeCapacity = 3, maxCapacity = 10, riders = 1)

        rideSessionManager.joinRideSession("freeFull")
        awaitState(RideSessionState.CapacityReached(RideSessionLimitType.FREE_CAPACITY_REACHED))
        // Clears the CapacityReached state before the next attempt.
        runBlocking { rideSessionManager.resetRideSessionStates() }

        rideSessionManager.joinRideSession("full")
        awaitState(RideSessionState.CapacityReached(RideSessionLimitType.MAX_CAPACITY_REACHED))
        runBlocking { rideSessionManager.resetRideSessionStates() }

        rideSessionManager.joinRideSession("open")
        // Joining "open" brings it from 1 rider to 2.
        awaitOnMain { rideSessionManager.rideParticipants.value.size == 2 }
        assertEquals("open", rideSessionManager.currentRideSession.value?.sessionId)
        // Each session ends with 2 documents, so the two rejected joins wrote nothing.
        assertEquals(listOf(2, 2, 2), listOf("freeFull", "full", "open").map { participants(it).size })
    }

    @Test
    fun aSavedSessionIsResumedAtAppOpenOnlyWhileItsRiderIsInIt() {
        rideSessionManager.joinRideSession()
        awaitOnMain { rideSessionManager.rideParticipants.value.isNotEmpty() }
        val session = rideSessionManager.currentRideSession.value!!

        // A second manager on the same preferences stands for a reopened app; appOpenCheck finds
        // the saved session and restores it while the rider's participant document still exists.
        val reopened = rideSessionManager()
        reopened.appOpenCheck()
        awaitOnMain { reopened.currentRideSession.value == session }

        // Once the rider's document is gone, the next app open drops the saved session data and
        // restores nothing.
        FirebaseFirestore.getInstance().collection("v4_ride_sessions").document(session.sessionId)
            .collection("ride_participants").document(session.participantId).delete()
        val reopenedLater = rideSessionManager()
        reopenedLater.appOpenCheck()
        awaitOnMain { backend.preferences.getRideSessionData() == null }
        assertNull(reopenedLater.currentRideSession.value)
    }
}
