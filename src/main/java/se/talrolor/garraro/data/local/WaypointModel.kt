package se.talrolor.garraro.data.local

import com.mapbox.geojson.Point
import java.util.UUID

/**
 * A place a route can pass: its title, position and address. A waypoint without a location is an empty row of
 * the route being planned. The id tells apart rows that are equal.
 */
data class WaypointModel(
    val title: String = "",
    val location: Point?,
    val address: String? = null,
) {
    val id: UUID = UUID.randomUUID()

    /**
     * A route through either waypoint is fetched the same: both are at the same place.
     */
    fun isSameFetchLocation(other: WaypointModel?): Boolean = other != null && location == other.location
}
