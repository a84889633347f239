/*
 * Tests that road-type locks in the route-settings view model follow the premium subscription. A
 * free user has CURVY locked. Writing a subscription that has not yet expired unlocks every road
 * type, without rebuilding the view model.
 */
package se.talrolor.garraro.ui.planroute

import com.google.firebase.Timestamp
import java.util.Date
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.tripPlannerManager

@RunWith(RobolectricTestRunner::class)
class RouteSettingsBottomSheetViewModelTest {
    private val backend = TestBackend()

    @After
    fun stop() = backend.close()

    @Test
    fun theCurvyRoadTypeIsLockedUntilPremiumIsPaid() {
        // The subscription listener is started before the view model is built, so later
        // subscription writes reach it.
        val premium = backend.premiumSubscriptionRepository.apply { startPremiumSubscriptionListener() }
        val viewModel = RouteSettingsBottomSheetViewModel(backend.tripPlannerManager(Dispatchers.IO), premium)
        idleMainLooper()
        // Filters every road type through the lock check. For a free user, only CURVY is locked.
        assertEquals(listOf(RoadType.CURVY), RoadType.entries.filter(viewModel::isRoadTypeLocked))

        // An expiry 3,600,000 ms (one hour) ahead makes the subscription active.
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() + 3_600_000L))))
        // The looper is idled so that the listener sees the new subscription before the check.
        idleMainLooper()
        assertEquals(emptyList<RoadType>(), RoadType.entries.filter(viewModel::isRoadTypeLocked))
    }
}
