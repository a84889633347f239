package se.talrolor.garraro.data.enums

enum class TrackingState {
    IDLE,
    TRACKING,
    PAUSED,
}
