/*
 * Runs LocationSearchDataSource against the local Backend server that TestBackend starts, using
 * that backend's auth token manager and remote config manager. The tests cover suggestions
 * followed by resolving one of them to a location, a POI search inside a bounding box, an unknown
 * id that comes back as an error with a body, and a signed-out user who gets an error while no
 * request is sent.
 */
package se.talrolor.garraro.data.dataSources

import com.google.firebase.auth.FirebaseAuth
import com.mapbox.geojson.BoundingBox
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.interfaces.LocationSearchApi.LocationsResponse
import se.talrolor.garraro.data.interfaces.LocationSearchApi.SuggestionsResponse
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.SuggestionType

@RunWith(RobolectricTestRunner::class)
class LocationSearchDataSourceTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server port and
     * its own new Firebase user, and stop closes them afterwards.
     */
    private val backend = TestBackend()
    private val search = LocationSearchDataSource(backend.authTokenManager, backend.remoteConfigManager)
    private val stockholm = Coordinate(59.33, 18.06)

    @After
    fun stop() = backend.close()

    @Test
    fun typingAQueryGivesSuggestionsAndChoosingOneResolvesItsLocation() = runBlocking {
        // If the source answers with an error, this cast throws ClassCastException and the test
        // fails there.
        val suggestions = (search.getSuggestions("session-1", "shell", "en", stockholm) as SuggestionsResponse.Success).suggestions
        assertEquals(listOf("Shell", "Shell Sveavägen", "Shell Kungens Kurva"), suggestions.map { it.name })
        assertEquals(SuggestionType.BRAND, suggestions[0].suggestionType)

        val chosen = suggestions[1]
        // The id and source are taken from the first response, so this lookup only works with the
        // ids that the server hands out for suggestions.
        val locations = (search.getLocations("session-1", chosen.id, chosen.source, null) as LocationsResponse.Success).locations
        assertEquals(Coordinate(59.3456, 18.0552), locations.single().coordinate)
        assertNotNull(locations.single().boundingBox)
    }

    @Test
    fun aPoiSearchFindsTheCategoryInsideTheMapBox() = runBlocking {
        val box = BoundingBox.fromLngLats(17.9, 59.25, 18.2, 59.4)
        val found = search.getPoiLocations(category = "fuel", proximity = stockholm, bbox = box) as LocationsResponse.Success
        assertEquals(listOf("Shell Sveavägen", "Circle K Solna", "Shell Kungens Kurva"), found.locations.map { it.name })
    }

    @Test
    fun anUnknownSuggestionTakesTheErrorPath() = runBlocking {
        // The test expects the server's error body to come through in Error, not a null.
        val answer = search.getLocations("session-1", "poi.404", "Mapbox", null) as LocationsResponse.Error
        assertNotNull(answer.errorBody)
    }

    @Test
    fun withNoTokenNoRequestIsMade() = runBlocking {
        // Signing out has to clear the token before the call. The next assertion checks that
        // precondition.
        FirebaseAuth.getInstance().signOut()
        assertNull(backend.authTokenManager.authToken.value)
        assertEquals(SuggestionsResponse.Error(null), search.getSuggestions("session-1", "shell"))
        // An empty request log shows that Error(null) came back without the server being
        // contacted.
        assertEquals(emptyList<String>(), backend.server.requests)
    }
}
