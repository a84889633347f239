package se.talrolor.garraro.data.local

import com.mapbox.geojson.Point

/**
 * A place a route can pass: its title, position and address.
 */
data class WaypointModel(
    val title: String = "",
    val location: Point?,
    val address: String? = null,
)
