/*
 * Tests the location-search view model against a test backend. It covers suggestions for typed
 * text, resolving a chosen suggestion, the recent-search list, loading flags and the
 * retrieve-error alert, place and segment lookups, and adding, renaming and deleting favourites.
 * The places and segments repositories and the current-user repository are shared with the view
 * model. Each test can therefore check what a view model call wrote into them, and the recent
 * searches it wrote to the backend's preferences. Asynchronous results are awaited by polling on
 * the main thread, or by idling the main looper for a second.
 */
package se.talrolor.garraro.ui.planroute

import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.Point
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.awaitOnMain
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.interfaces.LocationSearchApi.SuggestionsResponse
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.FavoriteType
import se.talrolor.garraro.data.model.LocationType
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.RoadSurface
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType
import se.talrolor.garraro.data.repositories.CurrentUserRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.tripPlannerManager
import se.talrolor.garraro.data.tripPlannerRepository

@RunWith(RobolectricTestRunner::class)
class SearchLocationViewModelTest {
    private val backend = TestBackend()
    /**
     * The same user repository is read by the favourites test to check the stored favourites
     * directly.
     */
    private val users = CurrentUserRepository(Dispatchers.Unconfined)
    private val tripPlanner = backend.tripPlannerManager(Dispatchers.IO)
    /**
     * Shared with the view model so the tests can read which places and segments were added after
     * a lookup.
     */
    private val places = PlacesRepository(Dispatchers.Unconfined, PlacesRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager))
    private val segments = SegmentsRepository(SegmentsRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager), Dispatchers.Unconfined)
    private val viewModel = SearchLocationViewModel(
        users,
        LocationSearchDataSource(backend.authTokenManager, backend.remoteConfigManager),
        places,
        segments,
        backend.preferences,
        MapSettingsRepository(backend.preferences, backend.remoteConfigManager),
        NavigationManager(
            RuntimeEnvironment.getApplication(), tripPlanner, backend.tripPlannerRepository(), backend.remoteConfigManager, Dispatchers.IO,
        ),
        tripPlanner,
    )

    @After
    fun stop() = backend.close()

    @Test
    fun typingGivesSuggestionsAndAChosenOneResolvesAndBecomesARecentSearch() {
        // A map centre is set before typing. The second test shows that without one the search
        // yields no result.
        viewModel.setMapCenter(Point.fromLngLat(18.06, 59.33))
        viewModel.onSearchInputChanged(TextFieldValue("shell"), SearchLocationMode.MAP_SEARCH)
        // Polls on the main thread until the state becomes a Result with at least one suggestion.
        awaitOnMain { (viewModel.uiState.value as? SearchListScreenUiState.Result)?.suggestions?.isNotEmpty() == true }
        val suggestions = (viewModel.uiState.value as SearchListScreenUiState.Result).suggestions
        assertEquals(listOf("Shell", "Shell Sveavägen", "Shell Kungens Kurva"), suggestions.map { it.name })

        // Resolves the second suggestion, "Shell Sveavägen", into exactly one location.
        val locations = runBlocking { viewModel.getSearchLocation(suggestions[1]) }!!
        assertEquals(Coordinate(59.3456, 18.0552), locations.single().coordinate)

        // Clearing the input returns to the Default state. That state lists the suggestion just
        // resolved as a recent search.
        viewModel.onSearchInputChanged(TextFieldValue(""), SearchLocationMode.MAP_SEARCH)
        val recent = viewModel.uiState.value as SearchListScreenUiState.Default
        assertEquals(listOf("Shell Sveavägen"), recent.recentSuggestions.map { it.name })
    }

    @Test
    fun withNoMapCentreKnownNeitherSpinnerStaysUp() {
        viewModel.onSearchInputChanged(TextFieldValue("shell"), SearchLocationMode.MAP_SEARCH)
        // The main looper is run for a second so that any pending search finishes. The suggestions
        // spinner must then be off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(viewModel.uiState.value.isLoadingSuggestions)

        val search = LocationSearchDataSource(backend.authTokenManager, backend.remoteConfigManager)
        // A brand suggestion is fetched straight from the data source, with an explicit proximity
        // point, because the view model itself has no map centre.
        val brand = runBlocking {
            (search.getSuggestions("s", "shell", null, Coordinate(59.33, 18.06)) as SuggestionsResponse.Success).suggestions.first()
        }
        // Through the view model, with no map centre set, that suggestion resolves to null. The
        // retrieve spinner then goes off and the error alert is raised.
        assertNull(runBlocking { viewModel.getSearchLocation(brand) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(viewModel.uiState.value.isLoadingRetrieve)
        assertTrue(viewModel.uiState.value.shouldShowRetrieveErrorAlert())
    }

    @Test
    fun aChosenPlaceOrSegmentIsShownOnTheMapAndAnUnknownOneGivesTheRetrieveError() = runBlocking {
        // Builds a minimal suggestion whose name equals its id, with every other text field empty.
        fun suggestion(id: String, type: LocationType) = Suggestion(id, type, id, "", SuggestionType.POI, "", "")
        // Resolving place pl.7 returns the place and adds it, alone, to the shared places
        // repository.
        assertEquals("Uppsala Castle", viewModel.getPlace(suggestion("pl.7", LocationType.Place(PlaceCategory.CAFE)))?.name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(viewModel.uiState.value.isLoadingRetrieve)
        assertEquals(listOf("pl.7"), places.places.value.map { it.id })
        assertEquals("sg.3", viewModel.getSegment(suggestion("sg.3", LocationType.Segment(RoadSurface.GRAVEL)))?.id)
        assertEquals(listOf("sg.3"), segments.segments.value.map { it.id })

        // An unknown id resolves to null and raises the retrieve error, which the dismiss call
        // then clears.
        assertNull(viewModel.getPlace(suggestion("pl.404", LocationType.Place(PlaceCategory.CAFE))))
        assertTrue(viewModel.uiState.value.shouldShowRetrieveErrorAlert())
        viewModel.dismissRetrieveErrorAlert()
        assertFalse(viewModel.uiState.value.shouldShowRetrieveErrorAlert())
        // Recent searches are listed newest first, and the failed pl.404 lookup is recorded too.
        assertEquals(listOf("pl.404", "sg.3", "pl.7"), backend.preferences.recentSearches.map { it.id })
    }

    @Test
    fun favouritesAreAddedRenamedAndDeletedThroughTheAlert() {
        // A collector on favoritesList runs for the whole test, and the assertions read its value
        // while it is active. It is cancelled at the end.
        val collecting = viewModel.viewModelScope.launch { viewModel.favoritesList.collect {} }
        viewModel.saveFavorite(FavoriteAlertData(FavoriteType.HOME, coordinate = Coordinate(59.3, 18.0)), "Home street 1")
        // Waits until the list holds the edit entry and the home slot at index 1 is no longer the
        // empty default.
        awaitOnMain { viewModel.favoritesList.value.contains(FavoriteListItem.EditFavorites) && viewModel.favoritesList.value[1] != FavoriteListItem.Home() }
        val home = (viewModel.favoritesList.value[1] as FavoriteListItem.Home).favoriteLocation!!
        assertEquals("Home street 1", home.waypointModel?.title)

        viewModel.openEditFavoriteAlert(FavoriteType.HOME, home)
        // Saving from the edit alert renames the favourite and closes the alert, leaving
        // favoriteAlertData null.
        viewModel.saveFavorite(viewModel.favoriteAlertData.value!!, "Home street 2")
        assertNull(viewModel.favoriteAlertData.value)
        val renamed = users.favoriteLocations.value.single() as FavoriteLocation.Home
        // The coordinate is given latitude first, but the point is longitude first. So
        // Coordinate(59.3, 18.0) becomes Point(18.0, 59.3).
        assertEquals("Home street 2" to Point.fromLngLat(18.0, 59.3), renamed.waypointModel?.title to renamed.waypointModel?.location)

        viewModel.openEditFavoriteAlert(FavoriteType.HOME, renamed)
        viewModel.deleteFavorite(viewModel.favoriteAlertData.value!!)
        // After deletion the home slot returns to the empty default, and no favourite remains
        // stored.
        awaitOnMain { viewModel.favoritesList.value[1] == FavoriteListItem.Home() }
        assertTrue(users.favoriteLocations.value.isEmpty())
        collecting.cancel()
    }
}
