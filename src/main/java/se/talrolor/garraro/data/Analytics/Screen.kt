package se.talrolor.garraro.data.Analytics

/**
 * The screens whose views are tracked.
 */
enum class Screen {
    LOGIN,
    BATTERY_OPTIMIZATION,
    SEARCH_LOCATION,
    MAIN_MAP,
}
