/*
 * Talks to the hazards service with a bearer token that each caller supplies. It fetches hazards
 * in a box or along a route, and it reports a new hazard. Every call builds its own client from
 * the remote-configured address and parses each returned item with Hazard.parseApiHazard. Any
 * failure becomes null, while cancellation still goes through.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.hazards.apis.HazardsApi
import app.garraro.hazards.auth.HttpBearerAuth
import app.garraro.hazards.infrastructure.ApiClient
import app.garraro.hazards.models.GetHazardsAroundRouteBody
import app.garraro.hazards.models.PostHazardBody

import javax.inject.Inject

import se.talrolor.garraro.data.interfaces.CustomHazardsApi
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardType

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Follows the places source: every failure returns null, and exceptions are logged and swallowed.
 */
class HazardWarningsRemoteDataSource @Inject constructor(private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager) :
    CustomHazardsApi {

    private fun createHazardsApi(authToken: String): HazardsApi {
        // Built per call, so the token and the address are the ones current at call time.
        val api = ApiClient(firebaseRemoteConfigManager.hazardsApiUrl())
            .addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        return api.createService(HazardsApi::class.java)
    }

    override suspend fun fetchHazards(
        authToken: String,
        boundingBoxNorthEast: Coordinate,
        boundingBoxSouthWest: Coordinate,
    ): List<Hazard>? = try {
        // The box is sent as four numbers: north-east longitude and latitude, then south-west
        // longitude and latitude. An empty list in the body gives an empty list, and a missing
        // body gives null.
        createHazardsApi(authToken)
            .getHazards(boundingBoxNorthEast.longitude, boundingBoxNorthEast.latitude, boundingBoxSouthWest.longitude, boundingBoxSouthWest.latitude)
            .body()?.map { Hazard.parseApiHazard(it) }
    } catch (e: CancellationException) {
        // Cancellation must not turn into a null result, so it is rethrown.
        throw e
    } catch (e: Exception) {
        Timber.tag("HazardsApi").d("failed fetchHazards e: $e")
        null
    }

    override suspend fun fetchHazardsAroundRoute(authToken: String, routeLine: String, distance: Int): List<Hazard>? = try {
        createHazardsApi(authToken)
            .getHazardsAroundRoute(GetHazardsAroundRouteBody(routeLine, distance))
            .body()?.map { Hazard.parseApiHazard(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.tag("HazardsApi").d("failed fetchHazardsAroundRoute e: $e")
        null
    }

    override suspend fun addHazard(authToken: String, type: HazardType, coordinate: Coordinate, bearing: Float?): Hazard? = try {
        // The type is sent by its constant name and the bearing may be null. The parsed server
        // reply is returned, not the input.
        createHazardsApi(authToken)
            .postHazard(PostHazardBody(type.name, coordinate.toHazardCoordinate(), bearing))
            .body()?.let { Hazard.parseApiHazard(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.tag("HazardsApi").d("failed addHazard e: $e")
        null
    }
}
