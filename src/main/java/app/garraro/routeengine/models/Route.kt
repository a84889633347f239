package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

/**
 * A route: its line as a polyline of precision 6, its length in metres and its duration in seconds.
 */
data class Route(
    @SerializedName("polyline")
    val polyline: String,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("duration")
    val duration: Double,
)
