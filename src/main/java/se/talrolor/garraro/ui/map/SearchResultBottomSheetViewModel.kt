/*
 * Backs the bottom sheet for a map search result by merging the search result, the selected search
 * location, the trip planner's route preview state and a local navigation flag into one UI state.
 * The state recomputes whenever any of those four flows emits. The action methods read each flow's
 * current value at call time, turn it into a waypoint and hand it to the trip planner. They do
 * nothing when no waypoint can be built.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.SearchLocationResult

@HiltViewModel
class SearchResultBottomSheetViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
    private val searchResultManager: SearchResultManager
) : ViewModel() {

    enum class PlanningButtonsState {
        DEFAULT,
        PLANNING,
        NAVIGATION
    }

    /**
     * Holds the only input that produces the NAVIGATION state. It starts false and changes only
     * through setIsInNavigation.
     */
    private val _isInNavigation: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val searchResult = searchResultManager.mapSearchResult
    private val selectedSearchLocation = searchResultManager.selectedSearchLocation
    private val routePreviewState = tripPlannerManager.routePreviewState

    val hasSelectedResult: SharedFlow<Boolean> = searchResultManager.hasSelectedResult

    /**
     * Shared in viewModelScope, which keeps collecting for 5000 ms after the last subscriber
     * leaves. Until the first combined emission, subscribers see a default
     * SearchResultBottomSheetUiState().
     */
    val uiState: StateFlow<SearchResultBottomSheetUiState> = combine(
        searchResult,
        selectedSearchLocation,
        routePreviewState,
        _isInNavigation
    ) { result, location, routeState, isInNavigation ->
        val (name, context) = when (result) {
            is MapSearchResult.LocationResult -> {
                // An empty location context becomes null, so the UI gets no description rather
                // than an empty one.
                location?.name to location?.locationContext?.takeIf { it.isNotEmpty() }
            }
            is MapSearchResult.FavoriteResult -> {
                val title = result.title
                // Custom favorites never get a description. Other favorites use their waypoint's
                // title, which may itself be null.
                val description = when (val favorite = result.favoriteLocation) {
                    is FavoriteLocation.Custom -> null
                    else -> favorite.waypointModel?.title
                }
                title to description
            }

            is MapSearchResult.UserLocationResult -> {
                result.waypoint.title to null
            }

            else -> null to null
        }
        
        // Determine planning buttons state
        val isPlanningRoute = routeState is TripPlannerManager.RoutePreviewState.Success || 
                              routeState is TripPlannerManager.RoutePreviewState.Loading

        // The order of checks sets priority. For example, navigation true with routeState Loading
        // yields NAVIGATION, not PLANNING.
        val planningState = when {
            isInNavigation -> PlanningButtonsState.NAVIGATION
            isPlanningRoute -> PlanningButtonsState.PLANNING
            else -> PlanningButtonsState.DEFAULT
        }
        
        SearchResultBottomSheetUiState(
            title = name ?: "",
            description = context,
            buttonsState = planningState
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        SearchResultBottomSheetUiState()
    )

    private fun getSearchResultWaypoint(): WaypointModel? {
        // Prefer the selected search location, fall back to the search result
        return selectedSearchLocation.value?.toWaypoint() ?: searchResult.value?.toWaypoint()
    }

    /**
     * Uses the same preference as the waypoint lookup: the selected location's coordinate first,
     * then the result's center.
     */
    fun getSearchResultCenterCoordinate(): Coordinate? {
        return selectedSearchLocation.value?.coordinate ?: searchResult.value?.getCenterCoordinate()
    }

    fun addSearchResultAsStop() {
        // Returns silently when neither source yields a waypoint. The start and end setters below
        // behave the same way.
        val waypoint = getSearchResultWaypoint() ?: return
        tripPlannerManager.addStop(waypoint)
    }

    fun setSearchResultAsStart() {
        val waypoint = getSearchResultWaypoint() ?: return
        tripPlannerManager.replaceStartWaypoint(waypoint)
    }

    fun setSearchResultAsEnd() {
        val waypoint = getSearchResultWaypoint() ?: return
        tripPlannerManager.replaceEndWaypoint(waypoint)
    }

    fun deselectSearchResult() {
        searchResultManager.handleDeselect()
    }

    fun setIsInNavigation(inNavigation: Boolean) {
        // MutableStateFlow ignores a value equal to the current one, so repeating the same flag
        // does not recompute uiState.
        _isInNavigation.update { inNavigation }
    }
}
