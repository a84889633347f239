/*
 * Request body for suggestions; unlike the locations body, sessionToken and input are required,
 * and suggestion types are filtered by include and exclude lists.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

/**
 * Defaults match GetLocationsBody: a radius of 1000, language "en" and limit 5.
 */
data class GetSuggestionsBody(
    @SerializedName("sessionToken")
    val sessionToken: String,
    @SerializedName("input")
    val input: String,
    @SerializedName("proximity")
    val proximity: String? = null,
    @SerializedName("bbox")
    val bbox: String? = null,
    @SerializedName("lineString")
    val lineString: String? = null,
    @SerializedName("lineStringRadius")
    val lineStringRadius: Int? = 1000,
    @SerializedName("includeSuggestionTypes")
    val includeSuggestionTypes: List<SuggestionType>? = null,
    @SerializedName("excludeSuggestionTypes")
    val excludeSuggestionTypes: List<SuggestionType>? = null,
    @SerializedName("language")
    val language: String? = "en",
    @SerializedName("limit")
    val limit: Int? = 5,
)
