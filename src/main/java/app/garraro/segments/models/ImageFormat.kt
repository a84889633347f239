/*
 * Names the image size variants; Gson maps each constant to and from a JSON string identical to
 * both its name and its value property.
 */
package app.garraro.segments.models

import com.google.gson.annotations.SerializedName

enum class ImageFormat(val value: String) {

    @SerializedName("XSmall")
    XSmall("XSmall"),

    @SerializedName("XSmallSqr")
    XSmallSqr("XSmallSqr"),

    @SerializedName("Small")
    Small("Small"),

    @SerializedName("Medium")
    Medium("Medium"),

    @SerializedName("Large")
    Large("Large"),

    @SerializedName("XLarge")
    XLarge("XLarge"),

    @SerializedName("Original")
    Original("Original")
}
