/*
 * Checks that isPremium follows the user's subscription document in Firestore. It is off without a
 * document, on while expiresAt lies ahead, and off again once that time has passed or the document
 * is deleted. The trial flag is copied into preferences while the subscription is active.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.Timestamp
import java.util.Date
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class PremiumSubscriptionRepositoryTest {

    @Test
    fun premiumFollowsTheSubscriptionDocumentAndIsOffWithoutIt() {
        startFirebaseWithNewUser()
        val preferences = SharedPrefManager(RuntimeEnvironment.getApplication())
        val repository = PremiumSubscriptionRepository(Dispatchers.Default, preferences)
        // The listener starts before any write, and idleMainLooper delivers each snapshot before
        // the assertions run.
        repository.startPremiumSubscriptionListener()
        idleMainLooper()
        assertEquals(false, repository.isPremium().value)

        // What the backend writes when a purchase goes through, and when it has run out.
        val subscription = FirestoreManager.userPremiumSubscriptionRef!!
        val hour = 3_600_000L
        subscription.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() + hour)), "isTrial" to true))
        idleMainLooper()
        // An expiry one hour ahead with isTrial true makes both premium and the free-trial
        // preference true.
        assertEquals(true to true, repository.isPremium().value to preferences.isCurrentlyFreeTrial)

        // An expiry one hour in the past turns both off, even though isTrial is still true.
        subscription.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() - hour)), "isTrial" to true))
        idleMainLooper()
        assertEquals(false to false, repository.isPremium().value to preferences.isCurrentlyFreeTrial)

        subscription.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() + hour))))
        // Both writes happen before the looper is idled, and the deletion is the last state, which
        // leaves premium off.
        subscription.delete()
        idleMainLooper()
        assertEquals(false, repository.isPremium().value)
    }
}
