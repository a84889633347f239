/*
 * Lists the data sources, each with a string that toString returns and Gson writes. encode yields
 * that string only for a Source, and decode maps a Source or its text, in any case, back to the
 * constant.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

enum class Source(val value: String) {

    @SerializedName("Mapbox")
    Mapbox("Mapbox"),

    @SerializedName("Places")
    Places("Places"),

    @SerializedName("Segments")
    Segments("Segments");

    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? = if (data is Source) "$data" else null

        // Matches the instance itself or its value, ignoring case
        fun decode(data: Any?): Source? = data?.let {
            // For example, "PLACES" decodes to Places, while null or text that matches no source
            // gives null.
            val normalizedData = "$data".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
