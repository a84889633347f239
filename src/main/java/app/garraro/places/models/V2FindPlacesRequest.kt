/*
 * Holds optional search values for finding places, with each one keyed for Gson.
 */
package app.garraro.places.models

import com.google.gson.annotations.SerializedName

/**
 * When omitted in Kotlin, lineStringRadius defaults to 1000 and limit to 100.
 */
data class V2FindPlacesRequest(
    @SerializedName("lineString")
    val lineString: String? = null,
    @SerializedName("bbox")
    val bbox: String? = null,
    @SerializedName("lineStringRadius")
    val lineStringRadius: Int? = 1000,
    @SerializedName("limit")
    val limit: Int? = 100
)
