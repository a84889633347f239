package se.talrolor.garraro.data.repositories

import com.google.firebase.Timestamp
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.repositories.HazardWarningsRepository.HazardUploadStatus

@RunWith(RobolectricTestRunner::class)
class HazardWarningsRepositoryTest {
    private val backend = TestBackend()
    private val repository = HazardWarningsRepository(
        RuntimeEnvironment.getApplication(),
        HazardWarningsRemoteDataSource(backend.remoteConfigManager),
        backend.preferences,
        backend.premiumSubscriptionRepository,
        backend.remoteConfigManager,
        backend.authTokenManager,
        Dispatchers.Unconfined,
    )

    @After
    fun stop() = backend.close()

    private fun visibleIds(count: Int) = runBlocking {
        withTimeout(5_000) { repository.visibleHazards.first { it.size == count } }.map { it.id }.sorted()
    }

    @Test
    fun hazardsOfTheViewportAndAroundTheRouteShowPremiumTypesOnlyWithPremium() {
        repository.onViewportSettled(backend.mapViewAt(18.0, 59.33))
        repository.getHazardsAroundRoute("_qxzpB_nekb@_af@_t`B_af@_t`B_af@_t`B", 3_000)
        assertEquals(listOf("hz.2", "hz.3"), visibleIds(2))

        // Premium as the backend records it; the speed cameras of the viewport show.
        backend.premiumSubscriptionRepository.startPremiumSubscriptionListener()
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() + 3_600_000))))
        idleMainLooper()
        assertEquals(listOf("hz.2", "hz.3", "hz.5", "hz.6"), visibleIds(4))

        repository.clearAroundRouteHazards()
        assertEquals(listOf("hz.3", "hz.5", "hz.6"), visibleIds(3))
    }

    @Test
    fun enabledPremiumTypesAreTurnedOffWithoutPremiumAndOnAgainWithIt() {
        backend.preferences.setEnabledHazardTypes(listOf(HazardType.POTHOLE, HazardType.SPEED_CAMERA))
        val restarted = HazardWarningsRepository(
            RuntimeEnvironment.getApplication(), HazardWarningsRemoteDataSource(backend.remoteConfigManager), backend.preferences,
            backend.premiumSubscriptionRepository, backend.remoteConfigManager, backend.authTokenManager, Dispatchers.Unconfined,
        )
        restarted.clearPremiumEnabledTypes()
        restarted.clearPremiumEnabledTypes()
        assertEquals(listOf(HazardType.POTHOLE), restarted.enabledTypes.value)

        restarted.togglePremiumHazardTypes()
        assertEquals(listOf(HazardType.POTHOLE, HazardType.SPEED_CAMERA), restarted.enabledTypes.value)
        assertEquals(listOf(HazardType.POTHOLE, HazardType.SPEED_CAMERA), backend.preferences.getEnabledHazardTypes())
    }

    @Test
    fun aReportedHazardIsUploadedShownAndInteractableUntilCleared(): Unit = runBlocking {
        repository.addHazard(HazardType.POTHOLE, Coordinate(59.4, 18.1), bearing = 90f)
        withTimeout(5_000) { repository.hazardUploadStatus.first { it == HazardUploadStatus.SUCCESS } }
        val reported = withTimeout(5_000) { repository.visibleHazards.first { it.isNotEmpty() } }.single()
        assertEquals(backend.userId to true, reported.userId to reported.isPassed)

        repository.setSelected(reported.id)
        assertEquals(reported, repository.selectedHazard.value)
        repository.clearUserAddedHazardIds()
        withTimeout(5_000) { repository.visibleHazards.first { !it.single().isPassed } }
    }
}
