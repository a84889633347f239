package se.talrolor.garraro.ui.onboarding

import se.talrolor.garraro.ui.onboarding.screens.RidingType

/**
 * The answers given during onboarding.
 */
data class OnboardingUserData(
    val firstName: String? = null,
    val ridingTypes: List<RidingType> = emptyList(),
    val country: String? = null,
)
