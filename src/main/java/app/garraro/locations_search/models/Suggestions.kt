/*
 * Holds the Suggestion list that Gson reads from the JSON key suggestions.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

data class Suggestions (
    @SerializedName("suggestions")
    val suggestions: List<Suggestion>
)
