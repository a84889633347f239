/*
 * Drives SearchResultViewModel against the test backend, with its managers built by hand on
 * Dispatchers.Unconfined and one SearchResultManager that the test reads directly. Starting from a
 * brand suggestion with no locations, a search in one area replaces the list with the locations
 * found and keeps the suggestion. A search in a second area finds none, which shows the
 * empty-result snack bar and keeps the title. Clearing then drops the result.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.BoundingBox
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.awaitOnMain
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.di.ExplorerPoiModule
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.model.LocationType
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.rideSessionManager
import se.talrolor.garraro.data.tripPlannerManager

@RunWith(RobolectricTestRunner::class)
class SearchResultViewModelTest {
    /**
     * Built first because the fields below read its preferences, remote config and token managers;
     * it also starts Firebase with a new signed-in user, and stop() closes its server after the
     * test.
     */
    private val backend = TestBackend()
    /**
     * The same instance goes to the view model and to ExplorerModeManager, so the test reads what
     * the searches wrote from here.
     */
    private val searchResults = SearchResultManager(Dispatchers.Unconfined)
    private val mapSettings = MapSettingsRepository(backend.preferences, backend.remoteConfigManager)
    private val viewModel = SearchResultViewModel(
        searchResults,
        LocationSearchDataSource(backend.authTokenManager, backend.remoteConfigManager),
        ExplorerModeManager(
            ExplorerPoiModule.provideExplorerPoiProviders(
                SegmentsRepository(SegmentsRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager), Dispatchers.Unconfined),
                PlacesRepository(Dispatchers.Unconfined, PlacesRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager)),
            ),
            backend.remoteConfigManager, mapSettings, searchResults, backend.rideSessionManager(Dispatchers.Unconfined), Dispatchers.Unconfined,
        ),
        DroppedPinManager(backend.tripPlannerManager(Dispatchers.IO)),
    )
    /**
     * A brand suggestion named "Shell"; the title has to keep this name after the second search.
     */
    private val shell = Suggestion("shell", LocationType.Location(composite = true), "Shell", "", SuggestionType.BRAND, "Mapbox", "fuel")

    @After
    fun stop() = backend.close()

    @Test
    fun searchHereReplacesTheBrandResultWithTheAreasLocationsAndClearingEndsIt() {
        // Collects uiState in the view model's own scope for the whole test, so its value follows
        // the searches.
        viewModel.uiState.launchIn(viewModel.viewModelScope)
        searchResults.setMapSearchResult(MapSearchResult.LocationResult(emptyList(), shell))

        viewModel.onSearchHere(BoundingBox.fromLngLats(18.0, 59.3, 18.1, 59.4), Locale.ENGLISH)
        // The search is answered on other threads, so the check is repeated with awaitOnMain until
        // locations arrive.
        awaitOnMain { (searchResults.mapSearchResult.value as MapSearchResult.LocationResult).searchLocationResults.isNotEmpty() }
        val found = searchResults.mapSearchResult.value as MapSearchResult.LocationResult
        assertEquals(listOf("Shell Sveavägen"), found.searchLocationResults.map { it.name })
        assertEquals(shell, found.suggestion)

        viewModel.onSearchHere(BoundingBox.fromLngLats(17.5, 59.8, 17.7, 59.9), Locale.ENGLISH)
        // The second area has no match, and the empty-result snack bar is the sign that this
        // search finished.
        awaitOnMain { viewModel.uiState.value.snackBarMessage == SearchResultFragment.SnackBarMessageType.EMPTY_RESULT }
        assertEquals("Shell", viewModel.uiState.value.title)
        assertFalse(viewModel.uiState.value.isSearching)

        viewModel.onSearchResultClear()
        assertNull(searchResults.mapSearchResult.value)
    }
}
