/*
 * Holds one ride's live safety-tracking state (user, GPS signal, battery, ride time, distance,
 * speed, coordinates, and pause, end and crash flags) and turns it into maps keyed by
 * SafetyTrackingField names for writing to Firestore. saveData builds the full document for the
 * first write. updateData carries only the values that change while riding, plus a fresh update
 * time. GPS signal and battery default to -1, and startTimestamp defaults to the moment the object
 * is built.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.IgnoreExtraProperties

/**
 * When Firestore maps a stored document onto this class, it ignores stored fields that have no
 * matching property instead of failing.
 */
@IgnoreExtraProperties
data class SafetyTrackingModel(
    var id: String? = null,
    var userName: String = "",
    var userId: String? = "",
    var gpsSignal: Double = -1.0,
    var batteryPercentage: Float = -1.0f,
    var totalRideTime: Int = 0,
    var totalDistance: Double = 0.0,
    var currentSpeed: Double = 0.0,
    var lastCoordinate: GeoPoint? = null,
    var startCoordinate: GeoPoint? = null,
    var startTimestamp: Timestamp? = Timestamp.now(),
    var endTimestamp: Timestamp? = null,
    var distanceUnit: DistanceUnit = DistanceUnit.KILOMETER,

    @JvmField var isPaused: Boolean = false,
    @JvmField var hasEnded: Boolean = false,
    @JvmField var hasCrashed: Boolean = false,
) {
    /**
     * Full document for a new record; the id is left out of it. UPDATED is given startTimestamp
     * rather than the current time, so a fresh save shows its update time equal to its start time.
     * The distance unit is stored through getDistanceUnit(), not as the enum itself.
     */
    val saveData: Map<String, Comparable<*>?>
        get() = mapOf(
            SafetyTrackingField.USERNAME.getField() to this.userName,
            SafetyTrackingField.USERID.getField() to this.userId,
            SafetyTrackingField.GPS_SIGNAL.getField() to this.gpsSignal,
            SafetyTrackingField.BATTERY_PERCENTAGE.getField() to this.batteryPercentage,
            SafetyTrackingField.TOTAL_RIDE_TIME.getField() to this.totalRideTime,
            SafetyTrackingField.TOTAL_DISTANCE.getField() to this.totalDistance,
            SafetyTrackingField.CURRENT_SPEED.getField() to this.currentSpeed,
            SafetyTrackingField.LAST_COORDINATE.getField() to this.lastCoordinate,
            SafetyTrackingField.START_COORDINATE.getField() to this.startCoordinate,
            SafetyTrackingField.START_TIMESTAMP.getField() to this.startTimestamp,
            SafetyTrackingField.END_TIMESTAMP.getField() to this.endTimestamp,
            SafetyTrackingField.IS_PAUSED.getField() to this.isPaused,
            SafetyTrackingField.HAS_ENDED.getField() to this.hasEnded,
            SafetyTrackingField.HAS_CRASHED.getField() to this.hasCrashed,

            SafetyTrackingField.UPDATED.getField() to this.startTimestamp,

            SafetyTrackingField.DISTANCE_UNIT.getField() to this.distanceUnit.getDistanceUnit()
        )

    /**
     * Holds only the per-tick values and leaves out identity, start values, end time and the
     * flags. UPDATED is Timestamp.now() taken on each read, so two reads give different maps.
     */
    val updateData: Map<String, Comparable<*>?>
        get() = mapOf(
            SafetyTrackingField.GPS_SIGNAL.getField() to this.gpsSignal,
            SafetyTrackingField.BATTERY_PERCENTAGE.getField() to this.batteryPercentage,
            SafetyTrackingField.TOTAL_RIDE_TIME.getField() to this.totalRideTime,
            SafetyTrackingField.TOTAL_DISTANCE.getField() to this.totalDistance,
            SafetyTrackingField.CURRENT_SPEED.getField() to this.currentSpeed,
            SafetyTrackingField.LAST_COORDINATE.getField() to this.lastCoordinate,

            SafetyTrackingField.UPDATED.getField() to Timestamp.now()
        )
}
