/*
 * Carries the fields for updating a place, where every property is nullable and defaults to null.
 */
package app.garraro.places.models

import com.google.gson.annotations.SerializedName

/**
 * A caller sets only the fields to change, and with Gson's default settings null properties are
 * left out of the written JSON.
 */
data class PutPlaceRequestBody(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("category")
    val category: Category? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("location")
    val location: Coordinate? = null,
    @SerializedName("images")
    val images: List<String>? = null,
    @SerializedName("website")
    val website: String? = null,
    @SerializedName("googlePlaceId")
    val googlePlaceId: String? = null,
    @SerializedName("providerId")
    val providerId: String? = null
)
