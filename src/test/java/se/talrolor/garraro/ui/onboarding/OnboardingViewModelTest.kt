/*
 * Drives the onboarding view model through its step list for a free user and for a premium user.
 * Each test prepares Firebase and preference state, then builds a started view model. It then
 * walks the steps or asks which steps are skipped. Completing the flow stores the user's answers
 * and ends the need for onboarding. The free-user test confirms both by reading the user back and
 * asking the starting activity's view model again.
 */
package se.talrolor.garraro.ui.onboarding

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Timestamp
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.di.FirebaseModule
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.UserStatusModel
import se.talrolor.garraro.data.repositories.CurrentUserRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.startFirebaseWithNewUser
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.PAYWALL
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.PUSH_NOTIFICATION
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.QUESTIONNAIRE
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.RIDER_PROFILE
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.USER_LOCATION
import se.talrolor.garraro.ui.onboarding.OnboardingBlock.USER_NAME

/** The blocks come from remote config's fallback list: rider profile, name, location, questionnaire, paywall, notifications. */
@RunWith(RobolectricTestRunner::class)
class OnboardingViewModelTest {

    /**
     * A single preference manager is shared by the test and every view model it builds. Values the
     * test writes to it, such as the notification flag, are the ones the view model reads.
     */
    private val sharedPrefManager = SharedPrefManager(ApplicationProvider.getApplicationContext())
    /**
     * A custom getter, so every access builds a new remote config manager.
     */
    private val remoteConfigManager get() = FirebaseRemoteConfigManager(FirebaseModule.provideRemoteConfig())

    private fun started() = OnboardingViewModel(
        remoteConfigManager,
        CurrentUserRepository(Dispatchers.Unconfined),
        PremiumSubscriptionRepository(Dispatchers.Default, sharedPrefManager),
        sharedPrefManager,
    ).apply {
        // Starts the flow and lets queued main-looper work run so that the block list and user
        // status are loaded before the view model is returned.
        startOnboarding(null)
        idleMainLooper()
    }

    /**
     * The block currently shown, looked up by the view model's current index.
     */
    private val OnboardingViewModel.block get() = onboardingBlocks[currentIndex]

    @Test
    fun anUnpaidUserGoesThroughEveryStepAndTheCompletionIsSaved() = runBlocking {
        startFirebaseWithNewUser()
        val onboarding = started()
        assertEquals(RIDER_PROFILE to UserStatusModel.FREE, onboarding.block to onboarding.userStatus)
        // Before completion the starting screen's view model still asks for onboarding.
        assertTrue(StartingActivityViewModel(remoteConfigManager, CurrentUserRepository(Dispatchers.Unconfined)).shouldShowOnboarding())

        val shown = mutableListOf(onboarding.block)
        // Moving forward and then back must return to the first block.
        onboarding.onNext(null)
        onboarding.onBack(null)
        assertEquals(RIDER_PROFILE, onboarding.block)
        while (!onboarding.onboardingComplete.value) {
            // The name and notification blocks each need their input supplied before onNext will
            // move past them.
            if (onboarding.block == USER_NAME) onboarding.setFirstname("Ada")
            if (onboarding.block == PUSH_NOTIFICATION) onboarding.setHasAskedNotificationPermission()
            onboarding.onNext(null)
            // The block is recorded only while onboarding is still running, so the final onNext
            // that completes the flow adds nothing.
            if (!onboarding.onboardingComplete.value) shown += onboarding.block
        }
        // A free user is shown all six blocks in the fallback order, including the paywall.
        assertEquals(listOf(RIDER_PROFILE, USER_NAME, USER_LOCATION, QUESTIONNAIRE, PAYWALL, PUSH_NOTIFICATION), shown)

        var isSaved: Boolean? = null
        // The callback reports whether the completion was saved. The looper is idled so that the
        // report arrives before the check.
        onboarding.setOnboardingComplete { isSaved = it }
        idleMainLooper()
        assertEquals(true, isSaved)
        // A fresh repository reads the user back, showing that the first name was stored and
        // premium was not set.
        val user = CurrentUserRepository(Dispatchers.Unconfined).apply { fetchCurrentUser() }.currentUser.value!!
        assertEquals("Ada" to false, user.firstName to user.isPremium)
        assertFalse(StartingActivityViewModel(remoteConfigManager, CurrentUserRepository(Dispatchers.Unconfined)).shouldShowOnboarding())
    }

    @Test
    fun aPremiumUserSkipsThePaywallAndTheNotificationStepIsAskedOnce() {
        startFirebaseWithNewUser()
        // A subscription that expires 3,600,000 ms (one hour) from now makes this user premium.
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() + 3_600_000))))
        // The notification permission is marked as already asked, so that step is skipped as well.
        sharedPrefManager.hasAskedNotificationPermission = true
        val onboarding = started()
        assertEquals(UserStatusModel.PREMIUM, onboarding.userStatus)
        assertEquals(
            listOf(PAYWALL, PUSH_NOTIFICATION),
            onboarding.onboardingBlocks.indices.filter { onboarding.shouldSkipBlock(it, null) }.map { onboarding.onboardingBlocks[it] },
        )
    }
}
