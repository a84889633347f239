package se.talrolor.garraro.data.Analytics

/**
 * The state a tracked screen is in when it is viewed.
 */
enum class ScreenState {
    TRIP_PLANNER,
}
