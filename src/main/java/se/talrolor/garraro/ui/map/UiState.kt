package se.talrolor.garraro.ui.map

/**
 * What the map screen shows: its planning buttons, the same with a followed route line drawn, or a ride.
 */
enum class UiState {
    DEFAULT,
    PRE_PLANNING,
    TRACKING,
}
