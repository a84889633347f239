package se.talrolor.garraro.data.enums

enum class TrackingState {
    IDLE,
    TRACKING,
    PAUSED,
    ;

    /** A paused ride is still a ride in progress. */
    val isTracking: Boolean
        get() = this != IDLE
}
