/*
 * A latitude and longitude pair, serialized under the same JSON field names.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

data class Coordinate(
    @SerializedName("latitude")
    val latitude: Float,
    @SerializedName("longitude")
    val longitude: Float
)
