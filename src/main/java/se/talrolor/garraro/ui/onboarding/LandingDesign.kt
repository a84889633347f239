package se.talrolor.garraro.ui.onboarding

/**
 * The designs of the landing screen, by their remote-config value.
 */
enum class LandingDesign(val remoteConfigKey: String) {
    FULL_MODAL_ACCOUNT_CREATION("fullModalAccountCreation"),
    OLD_DESIGN("oldDesign"),
    SOCIAL_LOGIN_IMAGE("socialLoginImage"),
    ;

    /**
     * Only the full-modal design plays the remote-config video behind it; the others show the landing image.
     */
    fun hasVideoBackground(): Boolean = this == FULL_MODAL_ACCOUNT_CREATION
}
