/*
 * Checks that SelectHazardBottomSheetViewModel follows the hazard repository's selected hazard and
 * exposes its reporter's username. The test stores a public user for the test user and has that
 * user report a hazard. It selects the hazard and waits on the view model's username flow, then
 * clears the selection and expects null again. Every wait is bounded by a timeout, so a flow that
 * never emits fails the test instead of hanging it.
 */
package se.talrolor.garraro.ui.hazards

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
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository

@RunWith(RobolectricTestRunner::class)
class SelectHazardBottomSheetViewModelTest {
    /**
     * Supplies the preferences, remote config, subscription and auth collaborators. It is closed
     * after each test.
     */
    private val backend = TestBackend()

    @After
    fun stop() = backend.close()

    @Test
    fun theSelectedHazardShowsTheUsernameOfItsReporter() = runBlocking {
        // Dispatchers.Unconfined makes the repository's coroutines start on the calling thread.
        val hazards = HazardWarningsRepository(
            RuntimeEnvironment.getApplication(), HazardWarningsRemoteDataSource(backend.remoteConfigManager), backend.preferences,
            backend.premiumSubscriptionRepository, backend.remoteConfigManager, backend.authTokenManager, Dispatchers.Unconfined,
        )
        val viewModel = SelectHazardBottomSheetViewModel(hazards, PublicUserRepository(), backend.remoteConfigManager)
        // The user document must exist before the hazard is reported, so that the reporter lookup
        // finds "roadrunner". idleMainLooper runs the pending main-thread work from the write.
        FirestoreManager.getPublicUserRef(backend.userId).set(PublicUser("roadrunner", false, emptyMap()).getData())
        idleMainLooper()
        hazards.addHazard(HazardType.POTHOLE, Coordinate(59.4, 18.1), bearing = 90f)
        // Waits for the first non-empty list of visible hazards; single() fails if more than one
        // hazard came back.
        val reported = withTimeout(5_000) { hazards.visibleHazards.first { it.isNotEmpty() } }.single()

        hazards.setSelected(reported.id)
        assertEquals("roadrunner", withTimeout(5_000) { viewModel.username.first { it != null } })
        // Clearing the selection must reset username to null.
        hazards.setSelected(null)
        assertEquals(null, withTimeout(5_000) { viewModel.username.first() })
    }
}
