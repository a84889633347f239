/*
 * Retrofit service that resolves locations, either by a suggestion id in the path or from a POSTed
 * request body.
 */
package app.garraro.locations_search.apis

import app.garraro.locations_search.models.GetLocationsBody
import app.garraro.locations_search.models.Locations
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationsApi {
    /**
     * All four arguments are nullable; Retrofit leaves out a null query parameter, but a null path
     * value makes it throw.
     */
    @GET("locations/{suggestionId}")
    suspend fun getLocationsById(
        @Path("suggestionId") suggestionId: String?,
        @Query("sessionToken") sessionToken: String?,
        @Query("source") source: String?,
        @Query("language") language: String?,
    ): Response<Locations>

    @POST("locations")
    suspend fun getLocations(@Body getLocationsBody: GetLocationsBody): Response<Locations>
}
