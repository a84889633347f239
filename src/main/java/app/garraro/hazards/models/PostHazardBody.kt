/*
 * Request body for reporting a hazard of a type at a coordinate, with an optional bearing.
 */
package app.garraro.hazards.models

import com.google.gson.annotations.SerializedName

data class PostHazardBody(
    @SerializedName("type")
    val type: String,
    @SerializedName("coordinate")
    val coordinate: Coordinate,
    @SerializedName("bearing")
    val bearing: Float? = null,
)
