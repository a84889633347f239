/*
 * Holds the keys of a safety-tracking document. They are read only through getField, because the
 * string itself is private.
 */
package se.talrolor.garraro.data.model

/**
 * Keys of a safety-tracking document; they match the property names of SafetyTrackingModel.
 */
enum class SafetyTrackingField(private val field: String) {
    USERNAME("userName"),
    USERID("userId"),
    GPS_SIGNAL("gpsSignal"),
    BATTERY_PERCENTAGE("batteryPercentage"),
    TOTAL_RIDE_TIME("totalRideTime"),
    TOTAL_DISTANCE("totalDistance"),
    CURRENT_SPEED("currentSpeed"),
    LAST_COORDINATE("lastCoordinate"),
    START_COORDINATE("startCoordinate"),
    START_TIMESTAMP("startTimestamp"),
    END_TIMESTAMP("endTimestamp"),
    IS_PAUSED("isPaused"),
    HAS_ENDED("hasEnded"),
    HAS_CRASHED("hasCrashed"),
    UPDATED("updated"),
    DISTANCE_UNIT("distanceUnit");

    /**
     * Returns the stored key. For example, USERNAME gives "userName", whose case and word split
     * differ from the enum name.
     */
    fun getField(): String = field
}
