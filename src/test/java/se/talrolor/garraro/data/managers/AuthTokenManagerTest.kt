/*
 * Checks that AuthTokenManager's token follows the signed-in user and is renewed when the premium
 * subscription document changes. The text before the token's first dot is the user's uid. Signing
 * out clears the token to null, and signing back in restores one for the same uid.
 */
package se.talrolor.garraro.data.managers

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class AuthTokenManagerTest {

    @Test
    fun theTokenIsTheSignedInUsersAndIsRenewedWhenPremiumChanges() {
        val uid = startFirebaseWithNewUser()
        val premium = PremiumSubscriptionRepository(Dispatchers.Unconfined, SharedPrefManager(RuntimeEnvironment.getApplication()))
        val manager = AuthTokenManager(premium, Dispatchers.Unconfined)
        val token = manager.authToken.value!!
        assertEquals(uid, token.substringBefore("."))

        premium.startPremiumSubscriptionListener()
        // An expiry 3,600,000 ms (one hour) ahead is written to the premium document. Idling the
        // main looper delivers the listener's update before the token is compared.
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() + 3_600_000))))
        idleMainLooper()
        assertNotEquals(token, manager.authToken.value)

        FirebaseAuth.getInstance().signOut()
        assertEquals(null, manager.authToken.value)
        // Signing in as the account startFirebaseWithNewUser created brings back a token for the
        // same uid.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("rider@example.com", "secret123")
        assertEquals(uid, manager.authToken.value?.substringBefore("."))
    }
}
