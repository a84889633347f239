/*
 * Fetches segments from a remote HTTP API and parses them into Segment models for the
 * CustomSegmentsApi interface. Both fetches read the current auth token, build a new client for
 * the segments URL from remote config with that token attached, then call the endpoint. A missing
 * token, an empty body or an exception other than cancellation gives null, and cancellation is
 * rethrown.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.segments.apis.SegmentsApi
import app.garraro.segments.auth.HttpBearerAuth
import app.garraro.segments.infrastructure.ApiClient

import javax.inject.Inject

import se.talrolor.garraro.data.interfaces.CustomSegmentsApi
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Segment

import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class SegmentsRemoteDataSource @Inject constructor(private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager, private val authTokenManager: AuthTokenManager):
    CustomSegmentsApi {
    private fun createSegmentsApi(authToken: String): SegmentsApi {
        val api = ApiClient(firebaseRemoteConfigManager.segmentsApiUrl())
            .addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        return api.createService(SegmentsApi::class.java)
    }

    override suspend fun fetchSegments(
        boundingBoxNorthEast: Coordinate,
        boundingBoxSouthWest: Coordinate,
        offset: Int?,
        limit: Int?
    ): List<Segment>? {
        val authToken = authTokenManager.authToken.value ?: return null
        val segmentsApi = createSegmentsApi(authToken)
        try {
            // Unlike the places request, no response version is sent; box corners go as longitude
            // then latitude, north-east first.
            val response = segmentsApi.fetchSegments(boundingBoxNorthEast.longitude, boundingBoxNorthEast.latitude, boundingBoxSouthWest.longitude, boundingBoxSouthWest.latitude, offset, limit)
            // mapNotNull drops any item that parseApiSegment returns null for, so a body of three
            // items with one unparseable item yields two segments.
            return response.body()?.mapNotNull { Segment.parseApiSegment(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("SegmentsApi").d("failed fetchSegments e: $e")
        }
        return null
    }

    override suspend fun fetchSegment(
        id: String
    ): Segment? {
        val authToken = authTokenManager.authToken.value ?: return null
        val segmentsApi = createSegmentsApi(authToken)
        try {
            val response = segmentsApi.fetchSegment(id)
            // Null is returned if the body is missing or if parsing it fails.
            return response.body()?.let { Segment.parseApiSegment(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("SegmentsApi").d("failed fetchSegment e: $e")
        }
        return null
    }
}
