/*
 * Drives the landing screen. It reads the design and experiment values from remote config once, at
 * construction. It keeps the typed email, password and reset email as Compose state, and publishes
 * LandingUiState through a read-only StateFlow. Each email request first sets Loading, then runs a
 * Firebase Auth task in viewModelScope and replaces Loading with a success or failure. Google and
 * Facebook results only ever set a failure here.
 */
package se.talrolor.garraro.ui.onboarding

import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository

/**
 * Sign-up, log-in and password reset with email, the answers of the Google and Facebook sign-ins, and the landing
 * design from remote config.
 */
@HiltViewModel
class LandingViewModel @Inject constructor(
    remoteConfigManager: FirebaseRemoteConfigManager,
    private val currentUserRepository: CurrentUserRepository,
    sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    /**
     * A missing or unknown remote-config value falls back to OLD_DESIGN; for example
     * "socialLoginImage" picks SOCIAL_LOGIN_IMAGE.
     */
    val landingDesign: LandingDesign =
        LandingDesign.entries.find { it.remoteConfigKey == remoteConfigManager.landingScreen() } ?: LandingDesign.OLD_DESIGN
    val landingScreenVideoURL: String = remoteConfigManager.landingScreenVideoURL()
    val landingScreenExperimentName: String = remoteConfigManager.landingScreenExperimentName()
    val landingScreenExperimentGroup: String = remoteConfigManager.landingScreenExperimentGroup()

    /**
     * Only this class writes the state; the screen reads uiState, a read-only view of the same
     * flow.
     */
    private val _uiState = MutableStateFlow(LandingUiState())
    val uiState: StateFlow<LandingUiState> = _uiState.asStateFlow()

    /**
     * Held as Compose state so text fields recompose on each edit; writes go only through the
     * update functions below.
     */
    var email by mutableStateOf("")
        private set
    var password by mutableStateOf("")
        private set
    var resetPasswordEmail by mutableStateOf("")
        private set

    fun updateEmailText(text: String) {
        email = text
    }

    fun updatePasswordText(text: String) {
        password = text
    }

    fun updateResetPasswordEmail(text: String) {
        resetPasswordEmail = text
    }

    /**
     * update copies the current state, so changing one modal flag keeps the loading state and the
     * other flags as they were.
     */
    fun updateIsCreateAccountVisible(isVisible: Boolean) = _uiState.update { it.copy(isCreateAccountVisible = isVisible) }

    fun updateIsLoginVisible(isVisible: Boolean) = _uiState.update { it.copy(isLogInVisible = isVisible) }

    fun updateIsResetPasswordVisible(isVisible: Boolean) = _uiState.update { it.copy(isResetPassWordVisible = isVisible) }

    fun resetLoadingStateToIdle() = setLoadingState(LandingLoadingState.Idle)

    /**
     * email and password are read when the request runs, so edits made before this call are used;
     * any thrown error ends as AuthFailure with signUp true.
     */
    fun signUpWithEmail() = authenticate(isSignUp = true) { createUserWithEmailAndPassword(email, password) }

    fun signInWithEmail() = authenticate(isSignUp = false) { signInWithEmailAndPassword(email, password) }

    fun resetPassword() {
        // Loading is set before the coroutine starts, so isLoading is already true when this
        // function returns.
        setLoadingState(LandingLoadingState.Loading)
        viewModelScope.launch {
            setLoadingState(
                try {
                    // await suspends until the Task completes and throws the Task's exception on
                    // failure, which the catch turns into ResetPasswordFailure.
                    FirebaseAuth.getInstance().sendPasswordResetEmail(resetPasswordEmail).await()
                    LandingLoadingState.ResetPasswordSuccess
                } catch (e: Exception) {
                    LandingLoadingState.ResetPasswordFailure(e)
                },
            )
        }
    }

    /**
     * Google errors leave signUp false, so isSignUp treats them as log-in failures.
     */
    fun handleGoogleErrorResponse(response: AuthManager.GoogleIntentSenderResponse.ErrorResponse) =
        setLoadingState(LandingLoadingState.AuthFailure(response.exception))

    /**
     * The Google sign-in service has no SDK in this build, so its result holds no credential to sign in with.
     */
    fun signInWithGoogleIntent(data: Intent?) =
        setLoadingState(LandingLoadingState.AuthFailure(Exception("No Google sign-in credential")))

    /**
     * No token means the Facebook sign-in was cancelled (all that AuthManager answers in this build).
     */
    fun handleFacebookTokenResponse(token: String?) {
        // A non-null token leaves the loading state as it is.
        if (token == null) {
            setLoadingState(LandingLoadingState.AuthFailure(Exception("Facebook sign-in was cancelled")))
        }
    }

    /**
     * request is an extension lambda, so it runs against the FirebaseAuth instance; the caller
     * chooses create or sign-in.
     */
    private fun authenticate(isSignUp: Boolean, request: FirebaseAuth.() -> Task<*>) {
        setLoadingState(LandingLoadingState.Loading)
        viewModelScope.launch {
            setLoadingState(
                try {
                    FirebaseAuth.getInstance().request().await()
                    // The user is fetched before the success state is set, so the screen sees
                    // success only after this call returns; if it throws, the result is
                    // AuthFailure even though the Auth request succeeded.
                    currentUserRepository.fetchCurrentUser()
                    if (isSignUp) LandingLoadingState.AuthSuccess.SignUpSuccess else LandingLoadingState.AuthSuccess.LogInSuccess
                } catch (e: Exception) {
                    LandingLoadingState.AuthFailure(e, isSignUp)
                },
            )
        }
    }

    /**
     * All loading-state changes go through here, so the modal flags are never reset by a request.
     */
    private fun setLoadingState(loadingState: LandingLoadingState) = _uiState.update { it.copy(loadingState = loadingState) }
}
