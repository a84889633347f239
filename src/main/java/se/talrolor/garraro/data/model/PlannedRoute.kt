package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import se.talrolor.garraro.data.local.WaypointModel

enum class PlannedRouteField(override val fieldName: String) : FieldEnum {
    USER_ID("userId"),
    NAME("name"),
    DURATION("duration"),
    START_TIMESTAMP("startTimestamp"),
    WAYPOINTS("waypoints"),
}

/**
 * A route the user planned, stored in v3_plannedRoutes.
 */
class PlannedRoute(
    val id: String?,
    val userId: String,
    val name: String,
    val duration: Long,
    val startTimestamp: Timestamp?,
    val waypoints: List<WaypointModel> = emptyList(),
) {
    companion object {
        /**
         * Null without data or a user id.
         */
        fun createWith(data: Map<String, Any?>?, id: String): PlannedRoute? {
            data ?: return null
            return PlannedRoute(
                id,
                data[PlannedRouteField.USER_ID.fieldName] as? String ?: return null,
                data[PlannedRouteField.NAME.fieldName] as? String ?: "",
                (data[PlannedRouteField.DURATION.fieldName] as? Number)?.toLong() ?: 0,
                data[PlannedRouteField.START_TIMESTAMP.fieldName] as? Timestamp,
                // Each waypoint is stored as a map of its title, location and address.
                (data[PlannedRouteField.WAYPOINTS.fieldName] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map {
                    WaypointModel(
                        title = it["title"] as? String ?: "",
                        location = (it["location"] as? GeoPoint)?.let { geoPoint -> Coordinate(geoPoint).toPoint() },
                        address = it["address"] as? String,
                    )
                },
            )
        }
    }
}
