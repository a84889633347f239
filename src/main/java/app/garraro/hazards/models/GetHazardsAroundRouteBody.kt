package app.garraro.hazards.models

import com.google.gson.annotations.SerializedName

/**
 * A route as a polyline of precision 6, and the distance in metres from it to search.
 */
data class GetHazardsAroundRouteBody(
    @SerializedName("polyline")
    val polyline: String,
    @SerializedName("distance")
    val distance: Int,
)
