/*
 * Checks how SearchResultBottomSheetViewModel turns the search result manager's selection and the
 * trip planner's route into a sheet state. The state holds a title, an optional subtitle and a
 * planning-buttons mode. Every uiState and hasSelectedResult emission is collected from
 * construction onward, and selections keeps the whole history. The tests then wait for exact
 * states, because the trip planner runs on Dispatchers.Default.
 */
package se.talrolor.garraro.ui.map

import com.mapbox.geojson.Point
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.awaitOnMain
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.LocationType
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType
import se.talrolor.garraro.data.placeUserAt
import se.talrolor.garraro.data.tripPlannerManager
import se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel.PlanningButtonsState

@RunWith(RobolectricTestRunner::class)
class SearchResultBottomSheetViewModelTest {
    private val backend = TestBackend()
    private val searchResultManager = SearchResultManager(Dispatchers.Unconfined)
    private val tripPlanner = backend.tripPlannerManager(Dispatchers.Default, searchResultManager)
    private val viewModel = SearchResultBottomSheetViewModel(tripPlanner, searchResultManager)
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val selections = mutableListOf<Boolean>()

    /**
     * This init follows the viewModel property, so it runs after the view model exists. It records
     * every selection emission from the start.
     */
    init {
        viewModel.uiState.launchIn(scope)
        viewModel.hasSelectedResult.onEach { selections += it }.launchIn(scope)
    }

    @After
    fun stop() = backend.close()

    private fun awaitState(state: SearchResultBottomSheetUiState) = awaitOnMain { viewModel.uiState.value == state }

    /**
     * Reduces the current route to title and location pairs for simple comparisons.
     */
    private fun waypoints() = tripPlanner.routeSettings.value.waypoints.map { it.title to it.location }

    @Test
    fun aSelectedLocationIsTheDestinationAndThePlanningButtonsFollowTheRoute() {
        placeUserAt(18.06, 59.33)
        // A composite category suggestion carrying two results, which are selected by their ids
        // "a" and "b".
        val suggestion = Suggestion("castles", LocationType.Location(composite = true), "Castles", "", SuggestionType.CATEGORY, "Locations", "castle")
        val castles = listOf(
            SearchLocationResult("a", "Locations", "Uppsala Castle", "Uppsala", Coordinate(59.85, 17.63), null),
            SearchLocationResult("b", "Locations", "Gripsholm", "", Coordinate(59.25, 17.22), null),
        )
        searchResultManager.setMapSearchResult(MapSearchResult.LocationResult(castles, suggestion))
        searchResultManager.handleSelect("b")
        // Gripsholm has an empty address, and the expected subtitle is null rather than an empty
        // string.
        awaitState(SearchResultBottomSheetUiState("Gripsholm", null, PlanningButtonsState.DEFAULT))
        searchResultManager.handleSelect("a")
        awaitState(SearchResultBottomSheetUiState("Uppsala Castle", "Uppsala", PlanningButtonsState.DEFAULT))

        // Point.fromLngLat swaps the order of Coordinate(59.85, 17.63). The route ends up with two
        // waypoints, and the sheet clears its title and switches to PLANNING.
        viewModel.setSearchResultAsEnd()
        assertEquals("Uppsala Castle" to Point.fromLngLat(17.63, 59.85), waypoints().last())
        assertEquals(2, waypoints().size)
        awaitState(SearchResultBottomSheetUiState("", null, PlanningButtonsState.PLANNING))

        viewModel.setIsInNavigation(true)
        awaitState(SearchResultBottomSheetUiState("", null, PlanningButtonsState.NAVIGATION))
    }

    @Test
    fun aFavoriteIsShownByItsNameAndAddressDeselectingHidesTheSheetAndItIsAddedAsAStop() {
        val home = Point.fromLngLat(18.0, 59.3)
        val work = Point.fromLngLat(18.1, 59.4)
        // With a start and an end already planned, every new result is shown with the PLANNING
        // buttons.
        tripPlanner.addWaypoint(0, WaypointModel("Start", Point.fromLngLat(17.9, 59.2)))
        tripPlanner.replaceEndWaypoint(WaypointModel("End", Point.fromLngLat(18.2, 59.5)))

        // A custom favourite shows only its label. Home shows its label "Home" and uses the
        // waypoint's title as the subtitle.
        searchResultManager.setMapSearchResult(MapSearchResult.FavoriteResult(FavoriteLocation.Custom(WaypointModel("Cabin", work)), "Cabin"))
        awaitState(SearchResultBottomSheetUiState("Cabin", null, PlanningButtonsState.PLANNING))
        searchResultManager.setMapSearchResult(MapSearchResult.FavoriteResult(FavoriteLocation.Home(WaypointModel("Main Street 1", home)), "Home"))
        awaitState(SearchResultBottomSheetUiState("Home", "Main Street 1", PlanningButtonsState.PLANNING))
        // handleSelect(null) still reports a selection while a favourite is the result.
        // deselectSearchResult then emits false.
        searchResultManager.handleSelect(null)
        awaitOnMain { selections.lastOrNull() == true }
        viewModel.deselectSearchResult()
        awaitOnMain { selections.last() == false }

        // The favourite is still added after being deselected. It is inserted between start and
        // end under the waypoint title, not the label "Home".
        viewModel.addSearchResultAsStop()
        assertEquals(listOf("Start", "Main Street 1", "End"), waypoints().map { it.first })
    }
}
