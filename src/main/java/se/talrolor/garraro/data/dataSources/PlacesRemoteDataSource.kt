/*
 * Fetches places from a remote HTTP API and turns them into Place models for the CustomPlacesApi
 * interface. Each fetch reads the current auth token, builds a fresh API client aimed at the URL
 * from remote config with that token attached, calls the endpoint and parses the response body. A
 * missing token, an empty body or any exception other than cancellation yields null, while
 * coroutine cancellation is rethrown.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.places.apis.PlaceApi
import app.garraro.places.apis.PlacesApi
import app.garraro.places.auth.HttpBearerAuth
import app.garraro.places.infrastructure.ApiClient

import javax.inject.Inject

import se.talrolor.garraro.data.interfaces.CustomPlacesApi
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Place

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class PlacesRemoteDataSource @Inject constructor(private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager, private val authTokenManager: AuthTokenManager): CustomPlacesApi {
    companion object {
        /**
         * Response format version sent with every request to both place endpoints.
         */
        private const val X_RESPONSE_VERSION = 2
    }

    /**
     * A new client is built on each call, so a changed token or remote-config URL takes effect on
     * the next fetch.
     */
    private fun createPlacesApi(authToken: String): PlacesApi {
        val api = ApiClient(firebaseRemoteConfigManager.placesApiUrl())
            .addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        return api.createService(PlacesApi::class.java)
    }

    private fun createPlaceApi(authToken: String): PlaceApi {
        val api = ApiClient(firebaseRemoteConfigManager.placesApiUrl())
            .addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        return api.createService(PlaceApi::class.java)
    }

    override suspend fun fetchPlaces(
        boundingBoxNorthEast: Coordinate,
        boundingBoxSouthWest: Coordinate,
        offset: Int?,
        limit: Int?
    ): List<Place>? {
        // Without a token no request is made and null is returned.
        val authToken = authTokenManager.authToken.value ?: return null
        val placesApi = createPlacesApi(authToken)

        try {
            // Box corners are passed as longitude then latitude, north-east first; offset and
            // limit may be null.
            val response = placesApi.findPlaces(X_RESPONSE_VERSION, boundingBoxNorthEast.longitude, boundingBoxNorthEast.latitude, boundingBoxSouthWest.longitude, boundingBoxSouthWest.latitude, offset, limit)
            return response.body()?.map { Place.parseApiPlace(it) }
        } catch (e: CancellationException) {
            // Rethrown so that the general catch below does not swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            Timber.tag("PlacesApi").d("failed fetchPlaces e: $e")
        }
        // Reached only after a logged failure.
        return null
    }

    override suspend fun fetchPlace(
        placeId: String
    ): Place? {
        val authToken = authTokenManager.authToken.value ?: return null
        val placeApi = createPlaceApi(authToken)

        try {
            val response = placeApi.getPlace(placeId, X_RESPONSE_VERSION)
            return response.body()?.let { Place.parseApiPlace(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("PlacesApi").d("failed fetchPlaces e: $e")
        }
        return null
    }
}
