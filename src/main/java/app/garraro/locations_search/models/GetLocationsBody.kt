/*
 * Request body for a locations search in which every field may be null; by default Gson skips null
 * fields, so unset fields are left out of the JSON.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

/**
 * Defaults are a line string radius of 1000, language "en" and limit 5, and these are sent unless
 * set to null.
 */
data class GetLocationsBody(
    @SerializedName("input")
    val input: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("proximity")
    val proximity: String? = null,
    @SerializedName("bbox")
    val bbox: String? = null,
    @SerializedName("lineString")
    val lineString: String? = null,
    @SerializedName("lineStringRadius")
    val lineStringRadius: Int? = 1000,
    @SerializedName("includeTypes")
    val includeTypes: List<String>? = null,
    @SerializedName("language")
    val language: String? = "en",
    @SerializedName("limit")
    val limit: Int? = 5,
)
