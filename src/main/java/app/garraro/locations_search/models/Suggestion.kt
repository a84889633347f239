package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

/**
 *
 * @param id Suggestion ID
 * @param source Indicate the source of the suggestion
 * @param category Category
 * @param name Name
 * @param locationContext Location context
 */

data class Suggestion (
    @SerializedName("id")
    val id: String,

    @SerializedName("type")
    val type: SuggestionType,

    @SerializedName("source")
    val source: String,

    @SerializedName("category")
    val category: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("locationContext")
    val locationContext: String
)
