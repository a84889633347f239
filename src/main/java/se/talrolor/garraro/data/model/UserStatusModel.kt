package se.talrolor.garraro.data.model

/**
 * Whether a user has premium.
 */
enum class UserStatusModel {
    PREMIUM,
    FREE,
}
