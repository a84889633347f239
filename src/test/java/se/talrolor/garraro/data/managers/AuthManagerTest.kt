/*
 * Walks one email account through AuthManager and FirebaseAuth: creation by
 * startFirebaseWithNewUser, a duplicate sign-up, sign-out, password reset, and sign-in with a
 * wrong and then the right password. Each task is read as soon as its call returns, so the test
 * relies on the tasks being complete by then.
 */
package se.talrolor.garraro.data.managers

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {

    /**
     * The token refresh answers through a callback. Idling the main looper lets the callback run
     * before the value is read, and null means it never ran.
     */
    private fun isSignedIn(): Boolean? {
        var signedIn: Boolean? = null
        AuthManager.forceRefreshTokenEnsureSignedIn { signedIn = it }
        idleMainLooper()
        return signedIn
    }

    /**
     * Assumes the task failed with a FirebaseAuthException; a successful task or another exception
     * type makes the cast throw.
     */
    private fun errorCode(task: com.google.android.gms.tasks.Task<*>) = (task.exception as FirebaseAuthException).errorCode

    @Test
    fun emailUserSignsUpSignsOutResetsThePasswordAndSignsIn() {
        val uid = startFirebaseWithNewUser("ada@example.com")
        val auth = FirebaseAuth.getInstance()
        assertEquals("ada@example.com", AuthManager.currentUser?.email)
        assertEquals(true, isSignedIn())
        assertEquals("ERROR_EMAIL_ALREADY_IN_USE", errorCode(auth.createUserWithEmailAndPassword("ada@example.com", "secret123")))

        // signOut takes an activity, so a bare Robolectric activity is built just for this call.
        AuthManager.signOut(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        assertNull(AuthManager.getCurrentUser())
        assertEquals(false, isSignedIn())

        // A reset for an unregistered address fails with ERROR_USER_NOT_FOUND, while the
        // registered one succeeds.
        assertEquals("ERROR_USER_NOT_FOUND", errorCode(auth.sendPasswordResetEmail("bo@example.com")))
        assertEquals(true, auth.sendPasswordResetEmail("ada@example.com").isSuccessful)
        assertEquals("ERROR_WRONG_PASSWORD", errorCode(auth.signInWithEmailAndPassword("ada@example.com", "wrong")))
        // Signing in again with the sign-up password gives back the same uid.
        auth.signInWithEmailAndPassword("ada@example.com", "secret123")
        assertEquals(uid, AuthManager.currentUser?.uid)
    }
}
