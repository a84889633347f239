/*
 * Holds a place as read back from JSON, with each property bound to its key through Gson's
 * SerializedName.
 */
package app.garraro.places.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike the request bodies, it carries an id, a whole Provider, and updated and created values,
 * and its images hold Image objects rather than strings.
 */
data class Place(
    @SerializedName("id")
    val id: String,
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
    val images: List<Image> = ArrayList(),
    @SerializedName("provider")
    val provider: Provider,
    @SerializedName("updated")
    val updated: Long,
    @SerializedName("created")
    val created: Long,
    @SerializedName("website")
    val website: String? = null,
    @SerializedName("googlePlaceId")
    val googlePlaceId: String? = null
)
