/*
 * Retrofit service that lists places inside a bounding box, with the response version sent as a
 * header. Offset and limit page the results, and Retrofit leaves them out of the URL when null.
 */
package app.garraro.places.apis

import app.garraro.places.models.Place
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PlacesApi {
    /**
     * Places inside the box given by its north-east and south-west corners.
     */
    @GET("places")
    suspend fun findPlaces(
        @Header("X-Response-Version") xResponseVersion: Int,
        @Query("neLon") neLon: Double,
        @Query("neLat") neLat: Double,
        @Query("swLon") swLon: Double,
        @Query("swLat") swLat: Double,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
    ): Response<List<Place>>
}
