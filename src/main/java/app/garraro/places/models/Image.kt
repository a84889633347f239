package app.garraro.places.models

import com.google.gson.annotations.SerializedName

/**
 * One uploaded image and the urls of the sizes made from it.
 */
data class Image(
    @SerializedName("id")
    val id: String,
    @SerializedName("sizes")
    val sizes: List<ImageSize> = ArrayList()
)

data class ImageSize(
    @SerializedName("format")
    val format: ImageFormat,
    @SerializedName("url")
    val url: String? = null
)
