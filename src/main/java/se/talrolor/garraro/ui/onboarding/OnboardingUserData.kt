package se.talrolor.garraro.ui.onboarding

/**
 * The answers given during onboarding.
 */
data class OnboardingUserData(
    val firstName: String? = null,
)
