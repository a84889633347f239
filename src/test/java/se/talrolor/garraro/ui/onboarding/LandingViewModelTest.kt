/*
 * Tests the landing screen's view model against the Firebase test setup: email sign-up, email
 * log-in, password reset, and cancelled Google and Facebook sign-ins. Each case builds a view
 * model and fills in its text fields. It then calls one action, lets the main looper run, and
 * reads the resulting loading state. Failures carry the exception that caused them. The tests
 * unwrap it to the Firebase error code or Play services status code. Several cases reset the state
 * to idle and reuse the same view model, so the order of calls inside each test matters.
 */
package se.talrolor.garraro.ui.onboarding

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.di.FirebaseModule
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class LandingViewModelTest {

    /**
     * Builds a fresh view model and fills in the email and password fields before returning it.
     * The default password is the one the log-in test expects to succeed after the wrong attempt.
     */
    private fun viewModel(email: String, password: String = "secret123") = LandingViewModel(
        FirebaseRemoteConfigManager(FirebaseModule.provideRemoteConfig()),
        CurrentUserRepository(Dispatchers.Unconfined),
        SharedPrefManager(ApplicationProvider.getApplicationContext()),
    ).apply {
        updateEmailText(email)
        updatePasswordText(password)
    }

    /**
     * Reads the latest snapshot of the UI state on every access, so each assertion sees the state
     * left by the most recent action.
     */
    private val LandingViewModel.loadingState get() = uiState.value.loadingState

    /**
     * The casts throw if the state is not an AuthFailure holding a FirebaseAuthException, so a
     * wrong outcome fails the test at this point rather than giving a misleading code.
     */
    private fun LandingViewModel.errorCode() = ((loadingState as LandingLoadingState.AuthFailure).exception as FirebaseAuthException).errorCode

    @Test
    fun aNewUserSignsUpWithEmailOnce() {
        // Clears and re-initialises Firebase so that no user from an earlier test exists, which
        // the first sign-up needs in order to succeed.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
        val signUp = viewModel("new@example.com")
        signUp.signUpWithEmail()
        // Lets main-looper work run so the sign-up result reaches the loading state before it is
        // read.
        idleMainLooper()
        assertEquals(LandingLoadingState.AuthSuccess.SignUpSuccess, signUp.loadingState)
        assertEquals("new@example.com", FirebaseAuth.getInstance().currentUser?.email)

        // A second, fresh view model starts from a clean state. The address is already registered
        // by the first sign-up, so this attempt must fail with the duplicate-email code.
        val again = viewModel("new@example.com")
        again.signUpWithEmail()
        idleMainLooper()
        assertEquals("ERROR_EMAIL_ALREADY_IN_USE", again.errorCode())
        // The failure still records that it came from sign-up and that a dialog should be shown
        // for it.
        assertTrue(again.loadingState.isSignUp() && again.loadingState.shouldShowDialog())
    }

    @Test
    fun anExistingUserLogsInAndAWrongPasswordFailsWithItsCode() {
        val uid = startFirebaseWithNewUser("old@example.com")
        // Signs out so that the log-in below starts with no current user.
        FirebaseAuth.getInstance().signOut()
        val logIn = viewModel("old@example.com", "wrong123")
        logIn.signInWithEmail()
        idleMainLooper()
        assertEquals("ERROR_WRONG_PASSWORD", logIn.errorCode())
        // A log-in failure reports isSignUp as false, which tells it apart from the sign-up
        // failure in the first test.
        assertEquals(false, logIn.loadingState.isSignUp())

        // The state is reset to idle before retrying with the correct password on the same view
        // model.
        logIn.resetLoadingStateToIdle()
        logIn.updatePasswordText("secret123")
        logIn.signInWithEmail()
        idleMainLooper()
        assertEquals(LandingLoadingState.AuthSuccess.LogInSuccess, logIn.loadingState)
        // The uid returned when the user was created must match the signed-in user, which shows
        // the log-in reached that same account.
        assertEquals(uid, FirebaseAuth.getInstance().currentUser?.uid)
    }

    @Test
    fun aPasswordResetGoesOnlyToAKnownAddress() {
        startFirebaseWithNewUser("old@example.com")
        // The email field stays empty because password reset reads its own reset-email field.
        val reset = viewModel("")
        reset.updateResetPasswordEmail("old@example.com")
        reset.resetPassword()
        idleMainLooper()
        assertEquals(LandingLoadingState.ResetPasswordSuccess, reset.loadingState)

        reset.updateResetPasswordEmail("nobody@example.com")
        reset.resetPassword()
        idleMainLooper()
        // Asking for a reset for an unregistered address fails with the user-not-found code.
        val failure = reset.loadingState as LandingLoadingState.ResetPasswordFailure
        assertEquals("ERROR_USER_NOT_FOUND", (failure.exception as FirebaseAuthException).errorCode)
    }

    @Test
    fun cancelledGoogleAndFacebookSignInsEndInAFailure() = runBlocking {
        startFirebaseWithNewUser()
        // The activity is created but never driven through its lifecycle. It is only passed to the
        // sign-in helpers.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        val landing = viewModel("")
        // The Google request is expected to come back as an error response here. The cast fails
        // the test if it does not.
        landing.handleGoogleErrorResponse(AuthManager.getGoogleIntentSenderRequest(activity) as AuthManager.GoogleIntentSenderResponse.ErrorResponse)
        val google = (landing.loadingState as LandingLoadingState.AuthFailure).exception as ApiException
        assertEquals(CommonStatusCodes.CANCELED, google.statusCode)

        landing.resetLoadingStateToIdle()
        // The state is reset to idle first so that this AuthFailure can only come from the
        // Facebook token response.
        landing.handleFacebookTokenResponse(AuthManager.getFacebookToken(activity))
        assertTrue(landing.loadingState is LandingLoadingState.AuthFailure)
    }
}
