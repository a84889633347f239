/*
 * Checks that CurrentUserViewModel follows the TestBackend user's Firestore documents. The model
 * is built from real repositories on the backend's preferences and remote config, with
 * Dispatchers.Unconfined. Safety tracking is off before anything is written. The profile and the
 * tracking flag follow each write once the main looper is idled, and use closes the backend when
 * the test ends.
 */
package se.talrolor.garraro.ui.common

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.ImagesRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.BillingClientService

@RunWith(RobolectricTestRunner::class)
class CurrentUserViewModelTest {

    @Test
    fun theProfileAndTheSafetyTrackingSettingFollowTheUsersDocuments() = TestBackend().use { backend ->
        val context = RuntimeEnvironment.getApplication()
        val viewModel = CurrentUserViewModel(
            backend.preferences,
            BlockedContentRepository(),
            backend.premiumSubscriptionRepository,
            SubscriptionsRepository(context, BillingClientService(context, Dispatchers.Unconfined), ImagesRepository(context), backend.remoteConfigManager, Dispatchers.Unconfined),
            MapStyleManager(backend.remoteConfigManager, MapSettingsRepository(backend.preferences, backend.remoteConfigManager)),
            PublicUserRepository(),
        )
        // Lets the model's first listeners deliver before the starting state is checked.
        idleMainLooper()
        assertFalse(viewModel.isSafetyTrackingEnabled())

        // The profile is read from the user's document, keyed by the backend's user id.
        FirestoreManager.getUserRef(backend.userId).set(mapOf("firstName" to "Ada"))
        // The private tracking reference is nullable, and !! throws if it is null.
        FirestoreManager.privateSafetyTrackingDocumentRef!!.set(mapOf("isSafetyTrackingEnabled" to true))
        idleMainLooper()
        assertEquals("Ada", viewModel.currentUserProfile.value?.firstName)
        assertTrue(viewModel.isSafetyTrackingEnabled())

        // Writing false again must turn the tracking flag off.
        FirestoreManager.privateSafetyTrackingDocumentRef!!.set(mapOf("isSafetyTrackingEnabled" to false))
        idleMainLooper()
        // Reads the observed tracking value directly; !! fails if nothing has been delivered yet.
        assertFalse(viewModel.currentUserSafetyTracking.value!!.isSafetyTrackingEnabled)
    }
}
