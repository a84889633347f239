package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

/**
 * A round trip from start of about distance metres; routeType picks one of the engine's shapes.
 */
data class RoundTripRequestBody(
    @SerializedName("start")
    val start: Coordinate,
    @SerializedName("distance")
    val distance: Int,
    @SerializedName("routeType")
    val routeType: Int? = null,
    @SerializedName("avoidTolls")
    val avoidTolls: Boolean = false,
    @SerializedName("avoidFerries")
    val avoidFerries: Boolean = false,
    @SerializedName("avoidUnpaved")
    val avoidUnpaved: Boolean = false,
)
