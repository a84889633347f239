/*
 * Saves and reads a planned route in Firestore under the PlannedRouteField names. getSaveData
 * flattens the waypoints into maps of title, location and address, with the location as a
 * GeoPoint. createWith reverses this and turns each GeoPoint back into a Point. The id is never
 * written into the map.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import se.talrolor.garraro.data.extensions.toGeoPoint
import se.talrolor.garraro.data.extensions.toPoint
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
    /**
     * The document as createWith reads it; the id is the document's own.
     */
    fun getSaveData(): Map<String, Any?> = mapOf(
        PlannedRouteField.USER_ID.fieldName to userId,
        PlannedRouteField.NAME.fieldName to name,
        PlannedRouteField.DURATION.fieldName to duration,
        PlannedRouteField.START_TIMESTAMP.fieldName to startTimestamp,
        PlannedRouteField.WAYPOINTS.fieldName to waypoints.map {
            // A waypoint without a location is stored with a null location. No other WaypointModel
            // field is saved.
            mapOf("title" to it.title, "location" to it.location?.toGeoPoint(), "address" to it.address)
        },
    )

    companion object {
        /**
         * Null without data or a user id.
         */
        fun createWith(data: Map<String, Any?>?, id: String): PlannedRoute? {
            // A missing document gives null, and so does a missing userId below, so no partial
            // route is built.
            data ?: return null
            return PlannedRoute(
                id,
                data[PlannedRouteField.USER_ID.fieldName] as? String ?: return null,
                data[PlannedRouteField.NAME.fieldName] as? String ?: "",
                (data[PlannedRouteField.DURATION.fieldName] as? Number)?.toLong() ?: 0,
                data[PlannedRouteField.START_TIMESTAMP.fieldName] as? Timestamp,
                // Each waypoint is stored as a map of its title, location and address.
                (data[PlannedRouteField.WAYPOINTS.fieldName] as? List<*>).orEmpty().mapNotNull { waypoint ->
                    (waypoint as? Map<*, *>)?.let {
                        // Entries that are not maps are skipped. A missing title becomes empty,
                        // and a missing location stays null, as on save.
                        WaypointModel(it["title"] as? String ?: "", (it["location"] as? GeoPoint)?.toPoint(), it["address"] as? String)
                    }
                },
            )
        }
    }
}
