package se.talrolor.garraro.data.model

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import java.util.UUID
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointType

/**
 * A pin on the map: a new one, or a route waypoint being moved (index among the located waypoints). The neighbours
 * are the points the camera keeps in view with it.
 */
data class DroppedPin(
    val location: Point,
    val waypointSource: WaypointSource,
    val uuid: String?,
    val index: Int,
    val waypoint: WaypointModel,
    val waypointType: WaypointType,
    val neighborStart: Point?,
    val neighborEnd: Point?,
) {
    companion object {
        /**
         * A new pin, not a waypoint yet; the corners of the box, if given, are kept in view with it.
         */
        fun createEmptyDroppedPin(location: Point, waypointSource: WaypointSource, bbox: BoundingBox?) = DroppedPin(
            location = location,
            waypointSource = waypointSource,
            uuid = UUID.randomUUID().toString(),
            index = -1,
            waypoint = WaypointModel(location = location),
            waypointType = WaypointType.NEW,
            neighborStart = bbox?.southwest(),
            neighborEnd = bbox?.northeast(),
        )
    }
}
