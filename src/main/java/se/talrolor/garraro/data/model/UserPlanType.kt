package se.talrolor.garraro.data.model

/**
 * The length of the premium plan a user bought.
 */
enum class UserPlanType {
    ONE_MONTH,
    SIX_MONTH,
    TWELVE_MONTH,
}
