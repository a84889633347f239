/*
 * Runs location searches against a remote service and turns the replies into app models. Each
 * public method first reads the current auth token. It then builds a fresh service through
 * createWebService, sends one request, and wraps the parsed body in a Success or Error response.
 * getSuggestions returns text suggestions, getLocations resolves one suggestion id into locations,
 * and getPoiLocations searches by text or category around a point, box or line. Coroutine
 * cancellation is rethrown; any other exception is logged and ends as an Error with a null body.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.locations_search.apis.LocationsApi
import app.garraro.locations_search.apis.SuggestionsApi
import app.garraro.locations_search.auth.HttpBearerAuth
import app.garraro.locations_search.infrastructure.ApiClient
import app.garraro.locations_search.models.GetLocationsBody
import app.garraro.locations_search.models.GetSuggestionsBody

import com.mapbox.geojson.BoundingBox

import javax.inject.Inject
import javax.inject.Singleton

import se.talrolor.garraro.data.interfaces.LocationSearchApi
import se.talrolor.garraro.data.interfaces.LocationSearchApi.LocationsResponse
import se.talrolor.garraro.data.interfaces.LocationSearchApi.SuggestionsResponse
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType

import kotlin.coroutines.cancellation.CancellationException

import timber.log.Timber

/**
 * Has no mutable fields of its own; every client and request object is created inside the method
 * that uses it.
 */
@Singleton
class LocationSearchDataSource @Inject constructor(
    private val authTokenManager: AuthTokenManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) : LocationSearchApi {

    /**
     * A new client is built on every call, so the base URL is read from remoteConfigManager again
     * each time instead of being cached in a field.
     */
    private fun <T> createWebService(authToken: String, serviceClass: Class<T>): T {
        val apiClient = ApiClient(baseUrl = remoteConfigManager.locationSearchApiUrl())
        // The caller's token is attached as a bearer credential under the name "Bearer token";
        // nothing here checks whether it is expired.
        apiClient.addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        return apiClient.createService(serviceClass)
    }

    override suspend fun getSuggestions(
        sessionToken: String,
        input: String,
        language: String?,
        proximity: Coordinate?,
        lineString: String?,
        bbox: BoundingBox?,
        lineStringRadius: Int?,
        includeSuggestionTypes: List<SuggestionType>?,
        excludeSuggestionTypes: List<SuggestionType>?,
    ): SuggestionsResponse {
        // With no token yet, this returns Error(null) before any network work, the same result the
        // exception path gives, so callers cannot tell the two apart.
        val token = authTokenManager.authToken.value ?: return SuggestionsResponse.Error(null)
        try {
            val service = createWebService(token, SuggestionsApi::class.java)

            // Longitude comes first: longitude 18.07 and latitude 59.33 become "18.07,59.33".
            val proximityStr = proximity?.let {
                "${proximity.longitude},${proximity.latitude}"
            }

            // Sent in west,south,east,north order, for example "17.9,59.2,18.2,59.4"; a null box
            // sends no bounding-box value.
            val bboxStr = if (bbox != null) {
                "${bbox.west()},${bbox.south()},${bbox.east()},${bbox.north()}"
            } else {
                null
            }

            // These shadow the parameters. Types that toApiSuggestionType maps to null are
            // dropped, so a list whose entries all map to null is sent as an empty list rather
            // than null.
            val includeSuggestionTypes = includeSuggestionTypes?.mapNotNull { it.toApiSuggestionType() }
            val excludeSuggestionTypes = excludeSuggestionTypes?.mapNotNull { it.toApiSuggestionType() }

            // The arguments are positional and must follow the GetSuggestionsBody constructor
            // order; the final argument is always 10.
            val getSuggestionsBody = GetSuggestionsBody(
                sessionToken,
                input,
                proximityStr,
                bboxStr,
                lineString,
                lineStringRadius,
                includeSuggestionTypes,
                excludeSuggestionTypes,
                language,
                10,
            )

            val response = service.getSuggestions(getSuggestionsBody)

            // Success needs a body with a non-null suggestions list. Entries that
            // parseApiSuggestion returns null for are skipped, so Success can hold an empty list.
            // A missing body falls through to the error path below.
            response.body()?.suggestions
                ?.mapNotNull { Suggestion.parseApiSuggestion(it) }
                ?.let {
                    return SuggestionsResponse.Success(it)
                }
            Timber.tag("LocationSearchDataSource").d("getSuggestions error")
            Timber.tag("LocationSearchDataSource").d("errorBody: ${response.errorBody()}")
            return SuggestionsResponse.Error(response.errorBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("LocationSearchDataSource").d("getSuggestions Exception")
            Timber.tag("LocationSearchDataSource").d(e)
            Timber.tag("LocationSearchDataSource").d(e.localizedMessage)
        }
        // Reached only when the catch above handled an exception.
        return SuggestionsResponse.Error(null)
    }

    override suspend fun getLocations(
        sessionToken: String,
        suggestionId: String,
        source: String,
        language: String?,
    ): LocationsResponse {
        val token = authTokenManager.authToken.value ?: return LocationsResponse.Error(null)
        try {

            // A token failure here is not retried; a missing token is caught only by the guard
            // above.
            val service = createWebService(token, LocationsApi::class.java)

            // The id comes first and the session token second, unlike getSuggestions, which sends
            // the session token inside a body.
            val response = service.getLocationsById(suggestionId, sessionToken, source, language)

            // Every returned location is logged field by field and then passed to
            // parseFromApiLocation; unlike getSuggestions, nothing is filtered out, and an empty
            // list still counts as Success.
            response.body()?.locations
                ?.map {
                    Timber.tag("LocationSearchDataSource").d("getLocations result")
                    Timber.tag("LocationSearchDataSource").d(it.source)
                    Timber.tag("LocationSearchDataSource").d(it.id)
                    Timber.tag("LocationSearchDataSource").d(it.name)
                    Timber.tag("LocationSearchDataSource").d(it.locationContext)
                    Timber.tag("LocationSearchDataSource").d(it.coordinate.toString())
                    Timber.tag("LocationSearchDataSource").d(it.bbox)
                    Timber.tag("LocationSearchDataSource").d(it.category)

                    SearchLocationResult.parseFromApiLocation(it)
                }
                ?.let {
                    return LocationsResponse.Success(it)
                }

            Timber.tag("LocationSearchDataSource").d("getLocations error")
            Timber.tag("LocationSearchDataSource").d("errorBody: ${response.errorBody()}")
            return LocationsResponse.Error(response.errorBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("LocationSearchDataSource").d("getLocations Exception")
            Timber.tag("LocationSearchDataSource").d(e)
            Timber.tag("LocationSearchDataSource").d(e.localizedMessage)
        }
        return LocationsResponse.Error(null)
    }

    override suspend fun getPoiLocations(
        input: String?,
        category: String?,
        language: String?,
        proximity: Coordinate?,
        lineString: String?,
        bbox: BoundingBox?,
        lineStringRadius: Int?,
    ): LocationsResponse {
        // Same token guard as the other methods: with no token, this returns Error(null) without
        // making a request.
        val token = authTokenManager.authToken.value ?: return LocationsResponse.Error(null)
        try {
            val service = createWebService(token, LocationsApi::class.java)

            // Uses the same longitude-first coordinate format and west,south,east,north box format
            // as getSuggestions.
            val proximityStr = proximity?.let {
                "${proximity.longitude},${proximity.latitude}"
            }

            val bboxStr = if (bbox != null) {
                "${bbox.west()},${bbox.south()},${bbox.east()},${bbox.north()}"
            } else {
                null
            }

            // The seventh body parameter keeps its default value
            val getLocationsBody = GetLocationsBody(
                input,
                category,
                proximityStr,
                bboxStr,
                lineString,
                lineStringRadius,
                language = language,
                limit = 10
            )

            // Sends a body-based search rather than the id lookup used by getLocations, but maps
            // the reply the same way.
            val response = service.getLocations(getLocationsBody)

            response.body()?.locations
                ?.map {
                    Timber.tag("LocationSearchDataSource").d("getLocations result")
                    Timber.tag("LocationSearchDataSource").d(it.source)
                    Timber.tag("LocationSearchDataSource").d(it.id)
                    Timber.tag("LocationSearchDataSource").d(it.name)
                    Timber.tag("LocationSearchDataSource").d(it.locationContext)
                    Timber.tag("LocationSearchDataSource").d(it.coordinate.toString())
                    Timber.tag("LocationSearchDataSource").d(it.bbox)
                    Timber.tag("LocationSearchDataSource").d(it.category)

                    SearchLocationResult.parseFromApiLocation(it)
                }
                ?.let {
                    return LocationsResponse.Success(it)
                }

            Timber.tag("LocationSearchDataSource").d("getLocations error")
            Timber.tag("LocationSearchDataSource").d("errorBody: ${response.errorBody()}")
            return LocationsResponse.Error(response.errorBody())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("LocationSearchDataSource").d("getSuggestions Exception")
            Timber.tag("LocationSearchDataSource").d(e)
            Timber.tag("LocationSearchDataSource").d(e.localizedMessage)
        }
        // Returned only after an exception other than cancellation was logged.
        return LocationsResponse.Error(null)    }
}
