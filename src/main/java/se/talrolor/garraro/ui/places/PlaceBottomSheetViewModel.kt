/*
 * Drives the place bottom sheet by merging the repository's selected place, the trip planner's
 * route preview and three local flags into a single UI state flow. The sheet reports its
 * expansion, tracking and navigation through the setters, which only write their flags, and the
 * combined state is recomputed on each change. The add, start and end actions turn the currently
 * selected place into a waypoint for the trip planner.
 */
package se.talrolor.garraro.ui.places

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.repositories.PlacesRepository

@HiltViewModel
class PlaceBottomSheetViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    private val tripPlannerManager: TripPlannerManager,
) : ViewModel() {

    val selectedPlace: StateFlow<Place?> = placesRepository.selectedPlace

    val routePreviewState = tripPlannerManager.routePreviewState


    private val _isExpanded = MutableStateFlow(false)
    private val _isInTrackingOrFollowRouteLine = MutableStateFlow(false)
    private val _isInNavigation = MutableStateFlow(false)

    /**
     * Emits a fresh state whenever any of the five flows changes; with no selected place, id, name
     * and address become empty strings and images an empty list. The upstream stays active for
     * 5000 ms after the last collector stops, and the default PlaceBottomSheetUiState is shown
     * until the first emission.
     */
    val uiState = combine(
        selectedPlace, routePreviewState, _isExpanded, _isInTrackingOrFollowRouteLine, _isInNavigation
    ) { place, routeState, isExpanded, isInTrackingOrFollowRouteLine, isInNavigation ->

        PlaceBottomSheetUiState(
            id = place?.id ?: "",
            name = place?.name ?: "",
            category = place?.category,
            address = place?.address ?: "",
            images = place?.images ?: listOf(),
            description = place?.description,
            website = place?.website,
            planningButtonsState = when {
                // Branch order sets priority: with navigation on and a Success preview the result
                // is NAVIGATION, and tracking hides the buttons only when navigation is off.
                isInNavigation -> PlaceBottomSheetPlanningButtonsState.NAVIGATION
                isInTrackingOrFollowRouteLine -> PlaceBottomSheetPlanningButtonsState.HIDDEN
                // Any preview state other than Loading or Success falls through to DEFAULT.
                routeState is TripPlannerManager.RoutePreviewState.Loading || routeState is TripPlannerManager.RoutePreviewState.Success -> PlaceBottomSheetPlanningButtonsState.PLANNING
                else -> PlaceBottomSheetPlanningButtonsState.DEFAULT
            },
            isExpanded = isExpanded
        )
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), PlaceBottomSheetUiState()
    )

    fun setIsExpanded(isExpanded: Boolean) {
        _isExpanded.update { isExpanded }
    }

    fun clearSelectedPlace() {
        placesRepository.setSelected(null)
    }

    /**
     * Does nothing when no place is selected; otherwise the place's name and location become a new
     * stop.
     */
    fun addPlaceAsStop() {
        selectedPlace.value?.let { place ->
            tripPlannerManager.addStop(
                waypoint = WaypointModel(
                    title = place.name,
                    location = place.location.toPoint(),
                )
            )
        }
    }

    /**
     * Same conversion as addPlaceAsStop, but the waypoint replaces the start instead of being
     * added.
     */
    fun setPlaceAsStart() {
        selectedPlace.value?.let { place ->
            tripPlannerManager.replaceStartWaypoint(
                waypoint = WaypointModel(
                    title = place.name,
                    location = place.location.toPoint(),
                )
            )
        }
    }

    fun setPlaceAsEnd() {
        selectedPlace.value?.let { place ->
            tripPlannerManager.replaceEndWaypoint(
                waypoint = WaypointModel(
                    title = place.name,
                    location = place.location.toPoint(),
                )
            )
        }
    }

    fun setIsInTrackingOrFollowRouteLine(isInTrackingOrFollowRouteLine: Boolean) {
        _isInTrackingOrFollowRouteLine.update { isInTrackingOrFollowRouteLine }
    }

    fun setIsInNavigation(isInNavigation: Boolean) {
        _isInNavigation.update { isInNavigation }
    }

}
