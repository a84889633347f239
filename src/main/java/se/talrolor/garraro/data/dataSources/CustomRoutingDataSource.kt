/*
 * Requests point-to-point routes and round trips from the route engine and turns each response
 * into a RoutePreview. Both public calls go through request, which reads the current token, builds
 * a client for the remote-configured address and runs the given call on it. A missing token, an
 * empty body or any exception gives null, while cancellation still propagates.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.routeengine.apis.RoutesApi
import app.garraro.routeengine.auth.HttpBearerAuth
import app.garraro.routeengine.infrastructure.ApiClient
import app.garraro.routeengine.models.RoundTripRequestBody
import app.garraro.routeengine.models.Route
import app.garraro.routeengine.models.RouteRequestBody

import javax.inject.Inject

import retrofit2.Response

import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.interfaces.CustomRoutingApi
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RoutePreview

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Follows the places source: with no token no request is made, and every failure returns null.
 */
class CustomRoutingDataSource @Inject constructor(
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val authTokenManager: AuthTokenManager,
) : CustomRoutingApi {

    private suspend fun request(call: suspend RoutesApi.() -> Response<Route>): RoutePreview? {
        // Without a token nothing is sent at all, and the caller sees null, the same as for a
        // failed route.
        val authToken = authTokenManager.authToken.value ?: return null
        // A fresh client is built on every request, so a changed engine address or token takes
        // effect on the next call.
        val routesApi = ApiClient(firebaseRemoteConfigManager.routeEngineApiUrl())
            .addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))
            .createService(RoutesApi::class.java)
        return try {
            // Retrofit gives a non-success response no body, so an error status also ends here as
            // null.
            routesApi.call().body()?.let { RoutePreview(it.polyline, it.distance, it.duration) }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled coroutine stops instead of being reported as no route.
            throw e
        } catch (e: Exception) {
            Timber.tag("RoutesApi").d("failed route request e: $e")
            null
        }
    }

    override suspend fun fetchRoute(
        waypoints: List<Coordinate>,
        roadType: RoadType,
        avoidTolls: Boolean,
        avoidFerries: Boolean,
        avoidUnpaved: Boolean,
    ) = request {
        // The road type is sent as its constant name, e.g. "CURVY", and the waypoints keep their
        // order.
        getRoute(RouteRequestBody(waypoints.map { it.toRoutingCoordinate() }, roadType.name, avoidTolls, avoidFerries, avoidUnpaved))
    }

    override suspend fun fetchRoundTrip(
        start: Coordinate,
        distance: Int,
        routeType: Int?,
        avoidTolls: Boolean,
        avoidFerries: Boolean,
        avoidUnpaved: Boolean,
    ) = request {
        getRoundTrip(RoundTripRequestBody(start.toRoutingCoordinate(), distance, routeType, avoidTolls, avoidFerries, avoidUnpaved))
    }
}
