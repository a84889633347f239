package app.garraro.places.models

import com.google.gson.annotations.SerializedName

/**
 * Who supplied the place; request bodies send only its id, as providerId.
 */
data class Provider(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
)
