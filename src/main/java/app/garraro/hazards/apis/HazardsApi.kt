/*
 * Retrofit service for hazards: a bounding-box query, a search around an encoded route, and
 * posting a new hazard. Each is a suspend call that returns the raw Response, so callers check the
 * status and body themselves.
 */
package app.garraro.hazards.apis

import app.garraro.hazards.models.GetHazardsAroundRouteBody
import app.garraro.hazards.models.Hazard
import app.garraro.hazards.models.PostHazardBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HazardsApi {
    /**
     * Hazards inside the box given by its north-east and south-west corners.
     */
    @GET("hazards")
    suspend fun getHazards(
        @Query("neLon") neLon: Double,
        @Query("neLat") neLat: Double,
        @Query("swLon") swLon: Double,
        @Query("swLat") swLat: Double,
    ): Response<List<Hazard>>

    @POST("hazards/route")
    suspend fun getHazardsAroundRoute(@Body getHazardsAroundRouteBody: GetHazardsAroundRouteBody): Response<List<Hazard>>

    /**
     * Shares its path with the box query, and only the HTTP method tells them apart; the reply
     * carries one Hazard.
     */
    @POST("hazards")
    suspend fun postHazard(@Body postHazardBody: PostHazardBody): Response<Hazard>
}
