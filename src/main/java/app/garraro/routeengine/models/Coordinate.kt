package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

/**
 * Longitude first, the GeoJSON order.
 */
data class Coordinate(
    @SerializedName("lon")
    val lon: Double,
    @SerializedName("lat")
    val lat: Double
)
