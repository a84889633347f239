package app.garraro.hazards.models

import com.google.gson.annotations.SerializedName

/**
 * A reported hazard; type is the name of a hazard type, userId the reporter's.
 */
data class Hazard(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("coordinate")
    val coordinate: Coordinate,
    @SerializedName("bearing")
    val bearing: Float? = null,
    @SerializedName("userId")
    val userId: String? = null,
)
