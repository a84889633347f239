/*
 * Carries the fields sent to create a place, which Gson writes under the key named in each
 * annotation.
 */
package app.garraro.places.models

import com.google.gson.annotations.SerializedName

/**
 * Here images are strings, and providerId takes the place of a Provider object.
 */
data class PostPlacesRequestBody(
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("category")
    val category: Category,
    @SerializedName("address")
    val address: String,
    @SerializedName("location")
    val location: Coordinate,
    @SerializedName("images")
    val images: List<String>,
    @SerializedName("website")
    val website: String? = null,
    @SerializedName("googlePlaceId")
    val googlePlaceId: String? = null,
    @SerializedName("providerId")
    val providerId: String? = null
)
