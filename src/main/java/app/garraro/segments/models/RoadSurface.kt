/*
 * Road surface kinds; Gson reads exact JSON names, while decode parses loosely.
 */
package app.garraro.segments.models

import com.google.gson.annotations.SerializedName

enum class RoadSurface(val value: String) {

    @SerializedName("Gravel")
    Gravel("Gravel"),

    @SerializedName("Paved")
    Paved("Paved"),

    @SerializedName("Unknown")
    Unknown("Unknown");

    override fun toString(): String = value

    companion object {
        // Matches the instance itself or its value, ignoring case
        fun decode(data: Any?): RoadSurface? = data?.let {
            // Because toString returns value, "$value" is the value string: "PAVED" lowers to
            // "paved" and matches Paved, while unmatched text gives null.
            val normalizedData = "$data".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
