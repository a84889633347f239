package se.talrolor.garraro.ui.onboarding.screens

/**
 * The answer to the notification permission during onboarding; UNKNOWN where Android asks for none (before 13).
 */
enum class PushNotificationChoice {
    ACCEPTED,
    DECLINED,
    UNKNOWN,
}
