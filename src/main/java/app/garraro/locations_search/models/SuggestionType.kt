/*
 * Lists the kinds of suggestion, from categories and brands to regions, streets and addresses,
 * each with a string that toString returns and Gson writes. The companion works like the one in
 * Source: encode emits that string only for a SuggestionType, and decode matches an instance or
 * its text in any case.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

enum class SuggestionType(val value: String) {

    @SerializedName("Category")
    Category("Category"),

    @SerializedName("Brand")
    Brand("Brand"),

    @SerializedName("Poi")
    Poi("Poi"),

    @SerializedName("Country")
    Country("Country"),

    @SerializedName("Region")
    Region("Region"),

    @SerializedName("District")
    District("District"),

    @SerializedName("Postcode")
    Postcode("Postcode"),

    @SerializedName("Locality")
    Locality("Locality"),

    @SerializedName("Place")
    Place("Place"),

    @SerializedName("Neighborhood")
    Neighborhood("Neighborhood"),

    @SerializedName("Street")
    Street("Street"),

    @SerializedName("Address")
    Address("Address");

    override fun toString(): String = value

    companion object {
        /**
         * Any other input, even the text "Poi", yields null.
         */
        fun encode(data: Any?): String? = if (data is SuggestionType) "$data" else null

        // Matches the instance itself or its value, ignoring case
        fun decode(data: Any?): SuggestionType? = data?.let {
            val normalizedData = "$data".lowercase()
            // The first match in declaration order is returned, so "street" gives Street and
            // "road" gives null.
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
