/*
 * Drives RideSessionBottomSheetViewModel against TestBackend and Firestore through a whole ride
 * session. The test creates a session and checks that the current rider is listed first. It adds
 * two more participants and checks their order, ends the participant overview so the sheet hides,
 * and finally leaves the session. The feature flag, network capability and public user document
 * are set up during construction. The view model's flows are collected on an Unconfined scope so
 * their values stay current while the test reads them.
 */
package se.talrolor.garraro.ui.map

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.awaitOnMain
import se.talrolor.garraro.data.managers.RideSessionState
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.rideSessionManager

@RunWith(RobolectricTestRunner::class)
class RideSessionBottomSheetViewModelTest {
    /**
     * This init runs before the property initializers below. The flag is therefore set before
     * TestBackend and the ride session manager are created.
     */
    init {
        System.setProperty("remoteConfig.isRideSessionFeatureEnabled", "true")
    }

    private val backend = TestBackend()
    private val rideSessionManager = backend.rideSessionManager(
        Dispatchers.Default,
        PublicUserRepository().apply { startCurrentPublicUserListener(backend.userId) },
    )
    private val viewModel = RideSessionBottomSheetViewModel(rideSessionManager)
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    init {
        // The active network is given the internet capability, so the joined state reports
        // hasConnection = true.
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        // Stores "rider" as the test user's username, which is the first name expected in the
        // list.
        FirebaseFirestore.getInstance().collection("v4_public_users").document(backend.userId).set(mapOf("username" to "rider"))
    }

    @After
    fun stop() {
        System.clearProperty("remoteConfig.isRideSessionFeatureEnabled")
        backend.close()
    }

    /**
     * Writes a participant into the session's ride_participants subcollection with the given
     * creation time. The last date is one minute in the future.
     */
    private fun addRider(sessionId: String, name: String, created: Date) =
        FirebaseFirestore.getInstance().collection("v4_ride_sessions").document(sessionId).collection("ride_participants").add(
            RideParticipant.createNewParticipantData(
                created, created, name, PublicUser(name, false, emptyMap()), null,
                ParticipantState.SPECTATING, Date(System.currentTimeMillis() + 60_000),
            )
        )

    @Test
    fun aCreatedSessionIsOverviewedWithTheRiderFirstTheSheetHidesWhenTheOverviewEndsAndItIsLeft() {
        // Eager sharing starts collecting at once, so value is current when the assertions run.
        val participants = viewModel.sortedParticipants.map { list -> list.map { it.user.username } }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())
        val shouldHide = viewModel.shouldHideBottomSheet.stateIn(scope, SharingStarted.Eagerly, null)
        // Collecting this flow keeps its value updated while the test reads it.
        viewModel.visualRideSessionState.launchIn(scope)
        assertEquals(false, shouldHide.value)

        viewModel.startNewRideSession()
        awaitOnMain { participants.value == listOf("rider") }
        assertEquals(true, viewModel.isOverviewingParticipants.value)
        assertEquals(false, shouldHide.value)
        assertEquals(RideSessionState.Joined(hasConnection = true), viewModel.visualRideSessionState.value)

        val sessionId = viewModel.currentRideSession.value!!.sessionId
        addRider(sessionId, "earlier", Date(System.currentTimeMillis() - 3_600_000))
        addRider(sessionId, "later", Date(System.currentTimeMillis() + 30_000))
        // "earlier" was created an hour ago and "later" 30 s from now. The expected order puts the
        // current rider first, then the other participants newest first.
        awaitOnMain { participants.value == listOf("rider", "later", "earlier") }

        // Ending the overview is what makes shouldHideBottomSheet turn true.
        viewModel.setRideParticipantOverviewing(false)
        awaitOnMain { shouldHide.value == true }

        viewModel.leaveRideSession()
        awaitOnMain { viewModel.visualRideSessionState.value == RideSessionState.Idle && viewModel.currentRideSession.value == null }
    }
}
