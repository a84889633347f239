/*
 * The landing screen's state: modal flags plus the outcome of the last request, which moves from
 * Idle to Loading to a result.
 */
package se.talrolor.garraro.ui.onboarding

/**
 * What the landing screen shows: the state of the last request and which email modals are open.
 */
data class LandingUiState(
    val loadingState: LandingLoadingState = LandingLoadingState.Idle,
    val isCreateAccountVisible: Boolean = false,
    val isLogInVisible: Boolean = false,
    val isResetPassWordVisible: Boolean = false,
)

sealed class LandingLoadingState {
    data object Idle : LandingLoadingState()
    data object Loading : LandingLoadingState()

    sealed class AuthSuccess : LandingLoadingState() {
        data object SignUpSuccess : AuthSuccess()
        data object LogInSuccess : AuthSuccess()
    }

    data class AuthFailure(val exception: Exception, val signUp: Boolean = false) : LandingLoadingState()
    data object ResetPasswordSuccess : LandingLoadingState()
    data class ResetPasswordFailure(val exception: Exception) : LandingLoadingState()

    /**
     * True only for Loading; Idle and every result read as not loading.
     */
    val isLoading: Boolean
        get() = this == Loading

    /**
     * A failure counts as sign-up only if it was built with signUp true; log-in success, Idle and
     * reset states return false.
     */
    fun isSignUp(): Boolean = this == AuthSuccess.SignUpSuccess || (this is AuthFailure && signUp)

    /**
     * A dialog is shown for any auth failure and for both reset outcomes; auth successes and Idle
     * show none.
     */
    fun shouldShowDialog(): Boolean =
        this is AuthFailure || this == ResetPasswordSuccess || this is ResetPasswordFailure
}
