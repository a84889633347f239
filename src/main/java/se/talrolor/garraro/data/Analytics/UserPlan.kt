package se.talrolor.garraro.data.Analytics

/**
 * The user's plan as analytics records it.
 */
enum class UserPlan {
    TRIAL,
    PREMIUM,
}
