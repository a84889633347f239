package se.talrolor.garraro.data.Analytics

/**
 * Where the rider came from to the premium screen or a premium-gated action.
 */
enum class EntryPoint {
    DEEP_LINK,
    EMERGENCY_CONTACT_TOGGLE,
    MAP_PREVIEW,
    ONBOARDING,
    RIDE_SESSION,
    ROUND_TRIP,
}
