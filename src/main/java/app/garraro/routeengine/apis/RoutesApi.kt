/*
 * Retrofit service that POSTs route requests, one between waypoints and one for a round trip from
 * a start; both answer with a single Route in a raw Response.
 */
package app.garraro.routeengine.apis

import app.garraro.routeengine.models.RoundTripRequestBody
import app.garraro.routeengine.models.Route
import app.garraro.routeengine.models.RouteRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RoutesApi {
    @POST("routes")
    suspend fun getRoute(@Body routeRequestBody: RouteRequestBody): Response<Route>

    @POST("roundtrips")
    suspend fun getRoundTrip(@Body roundTripRequestBody: RoundTripRequestBody): Response<Route>
}
