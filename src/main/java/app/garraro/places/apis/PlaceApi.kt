/*
 * Retrofit service that fetches one place by id, sending the wanted response version in the
 * X-Response-Version header.
 */
package app.garraro.places.apis

import app.garraro.places.models.Place
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PlaceApi {
    @GET("places/{placeId}")
    suspend fun getPlace(
        @Path("placeId") placeId: String,
        @Header("X-Response-Version") xResponseVersion: Int,
    ): Response<Place>
}
