/*
 * Contract for a location search service. getSuggestions returns suggestions for typed input under
 * a session token. getLocations then resolves one suggestion's id and source into concrete
 * locations. getPoiLocations searches by free text or category without a token. Each call reports
 * its outcome through a sealed Success or Error type, so callers branch exhaustively.
 */
package se.talrolor.garraro.data.interfaces

import com.mapbox.geojson.BoundingBox
import okhttp3.ResponseBody
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType

interface LocationSearchApi {
    sealed interface SuggestionsResponse {
        data class Success(val suggestions: List<Suggestion>) : SuggestionsResponse

        /**
         * The body is an OkHttp ResponseBody, which can be read only once and should be closed
         * after use.
         */
        data class Error(val errorBody: ResponseBody?) : SuggestionsResponse
    }

    sealed interface LocationsResponse {
        data class Success(val locations: List<SearchLocationResult>) : LocationsResponse

        data class Error(val errorBody: ResponseBody?) : LocationsResponse
    }

    /**
     * Proximity, bounding box and line string with radius are optional ways to narrow the search.
     * The include and exclude lists filter by suggestion type.
     */
    suspend fun getSuggestions(
        sessionToken: String,
        input: String,
        language: String? = null,
        proximity: Coordinate? = null,
        lineString: String? = null,
        bbox: BoundingBox? = null,
        lineStringRadius: Int? = null,
        includeSuggestionTypes: List<SuggestionType>? = null,
        excludeSuggestionTypes: List<SuggestionType>? = null,
    ): SuggestionsResponse

    suspend fun getPoiLocations(
        input: String? = null,
        category: String? = null,
        language: String? = null,
        proximity: Coordinate? = null,
        lineString: String? = null,
        bbox: BoundingBox? = null,
        lineStringRadius: Int? = null,
    ): LocationsResponse

    /**
     * Language has no default here, so every caller must pass it, even when it is null.
     */
    suspend fun getLocations(
        sessionToken: String,
        suggestionId: String,
        source: String,
        language: String?,
    ): LocationsResponse
}
