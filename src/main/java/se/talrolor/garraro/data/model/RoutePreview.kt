package se.talrolor.garraro.data.model

import com.mapbox.api.directions.v5.models.DirectionsRoute

/**
 * A planned route: its line as a polyline of precision 6, its length in metres and its duration in seconds. Only
 * a Mapbox Directions route carries the directions route navigation needs.
 */
data class RoutePreview(
    val polyline: String,
    val distance: Double,
    val duration: Double,
    val directionsRoute: DirectionsRoute? = null,
)
