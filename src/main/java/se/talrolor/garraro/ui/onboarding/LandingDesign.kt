package se.talrolor.garraro.ui.onboarding

/**
 * The designs of the landing screen, by their remote-config value.
 */
enum class LandingDesign(val remoteConfigKey: String) {
    FULL_MODAL_ACCOUNT_CREATION("fullModalAccountCreation"),
    OLD_DESIGN("oldDesign"),
    SOCIAL_LOGIN_IMAGE("socialLoginImage"),
}
