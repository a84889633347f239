/*
 * Retrofit service that POSTs a suggestions request body and returns the raw Response holding
 * Suggestions.
 */
package app.garraro.locations_search.apis

import app.garraro.locations_search.models.GetSuggestionsBody
import app.garraro.locations_search.models.Suggestions
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SuggestionsApi {
    @POST("suggestions")
    suspend fun getSuggestions(@Body getSuggestionsBody: GetSuggestionsBody): Response<Suggestions>
}
