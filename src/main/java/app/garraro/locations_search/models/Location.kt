package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

/**
 *
 * @param id Location ID
 * @param source Data source
 * @param category Category
 * @param name Name
 * @param locationContext Location context
 * @param bbox Bounding box
 */

data class Location (
    @SerializedName("id")
    val id: String,

    @SerializedName("source")
    val source: String,

    @SerializedName("category")
    val category: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("locationContext")
    val locationContext: String,

    @SerializedName("coordinate")
    val coordinate: Coordinate,

    @SerializedName("bbox")
    val bbox: String
)
