/*
 * Request body for a route through the waypoints in list order on a road type; the three avoid
 * flags default to false.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class RouteRequestBody(
    @SerializedName("waypoints")
    val waypoints: List<Coordinate>,
    @SerializedName("roadType")
    val roadType: String,
    @SerializedName("avoidTolls")
    val avoidTolls: Boolean = false,
    @SerializedName("avoidFerries")
    val avoidFerries: Boolean = false,
    @SerializedName("avoidUnpaved")
    val avoidUnpaved: Boolean = false,
)
