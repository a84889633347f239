/*
 * Backs the search result screen by merging the current map search result, the dropped pin, the
 * map-moved flag, a local searching flag and a pending snackbar message into one UI state flow.
 * The search result and the map-moved flag live in SearchResultManager, which this view model both
 * reads and updates, so any change made there flows back into uiState. onSearchHere repeats a
 * suggestion's search inside a given map area. Explorer markers are passed through from
 * ExplorerModeManager, and marker taps and perimeters are forwarded to it.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.BoundingBox
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.interfaces.LocationSearchApi
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.SuggestionType
import se.talrolor.garraro.data.utils.ExplorerPerimeters

@HiltViewModel
class SearchResultViewModel @Inject constructor(
    private val searchResultManager: SearchResultManager,
    private val locationSearchApi: LocationSearchApi,
    private val explorerModeManager: ExplorerModeManager,
    droppedPinManager: DroppedPinManager
) : ViewModel() {

    /**
     * Set true only while onSearchHere's request runs, and both response branches reset it before
     * publishing anything.
     */
    private val _isSearching = MutableStateFlow(false)
    /**
     * Holds at most one pending message and keeps it until resetToast clears it.
     */
    private val _snackBarMessage = MutableStateFlow<SearchResultFragment.SnackBarMessageType?>(null)

    val searchResult = searchResultManager.mapSearchResult
    /**
     * WhileSubscribed(5000) keeps the upstream collected for five seconds after the last collector
     * leaves, and the flow holds an empty list until the first emission.
     */
    val explorerMarkers: StateFlow<List<ExplorerPoiMarker>> = explorerModeManager.searchPoiMarkers.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Rebuilds the whole state whenever any of the five sources emits.
     */
    val uiState = combine(
        searchResult, droppedPinManager.droppedPin, searchResultManager.hasMapMoved, _isSearching, _snackBarMessage
    ) { result, pin, mapMoved, searching, snackbar ->
        val title = when (result) {
            is MapSearchResult.LocationResult -> result.suggestion.name
            is MapSearchResult.PlaceResult -> result.suggestion.name
            is MapSearchResult.SegmentResult -> result.suggestion.name
            is MapSearchResult.FavoriteResult -> result.title
            is MapSearchResult.UserLocationResult -> result.waypoint.title
            null -> ""
        }
        val iconId = when (result) {
            is MapSearchResult.LocationResult -> result.suggestion.locationType.getIconId()
            is MapSearchResult.PlaceResult -> result.suggestion.locationType.getIconId()
            is MapSearchResult.SegmentResult -> result.suggestion.locationType.getIconId()
            is MapSearchResult.FavoriteResult -> when (result.favoriteLocation) {
                is FavoriteLocation.Home -> R.drawable.type_home_location_40
                is FavoriteLocation.Work -> R.drawable.type_work_location_40
                is FavoriteLocation.Custom -> R.drawable.type_favorite_location_40
            }
            is MapSearchResult.UserLocationResult -> R.drawable.type_user_location_40
            null -> null
        }
        // Only place and segment results count as the main sheet.
        val isMainSheet = result is MapSearchResult.PlaceResult || result is MapSearchResult.SegmentResult
        val isDroppedPin = pin != null
        // Elvis binds tighter than &&, so this is true only when the map has moved and a non-null
        // result is composite; with mapMoved true and no result it is false.
        val isPlanRoute = mapMoved && result?.isComposite() ?: false

        // Arguments are positional, so their order must match the state class's constructor.
        SearchResultScreenUiState(title, iconId, isMainSheet, isDroppedPin, isPlanRoute, searching, snackbar)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SearchResultScreenUiState())

    fun onSearchResultClear() {
        searchResultManager.clearMapSearchResult()
    }

    // Repeats the current suggestion's search within the given visible map area.
    fun onSearchHere(boundingBox: BoundingBox, locale: Locale?) {
        // Only suggestion-based results can be searched again; favorite, user-location and null
        // results return before the searching flag is set.
        val suggestion = when (val result = searchResult.value) {
            is MapSearchResult.LocationResult -> result.suggestion
            is MapSearchResult.PlaceResult -> result.suggestion
            is MapSearchResult.SegmentResult -> result.suggestion
            else -> return
        }
        searchResultManager.handleDeselect()
        viewModelScope.launch {
            _isSearching.emit(true)
            // A brand suggestion sends its name as input and a category suggestion sends its
            // category, while any other type sends neither, leaving only the language and bounding
            // box to narrow the search.
            when (val response = locationSearchApi.getPoiLocations(
                input = if (suggestion.suggestionType == SuggestionType.BRAND) suggestion.name else null,
                category = if (suggestion.suggestionType == SuggestionType.CATEGORY) suggestion.category else null,
                language = locale?.language,
                bbox = boundingBox
            )) {
                is LocationSearchApi.LocationsResponse.Error -> {
                    // On error the previous result and the map-moved flag are left unchanged.
                    _isSearching.emit(false)
                    _snackBarMessage.emit(SearchResultFragment.SnackBarMessageType.GENERIC_ERROR)
                }
                is LocationSearchApi.LocationsResponse.Success -> {
                    _isSearching.emit(false)
                    // The map-moved flag is reset before the new result is set, so isPlanRoute
                    // turns false for this area.
                    searchResultManager.saveLatestSearchHereBoundingBox(boundingBox)
                    searchResultManager.resetHasMapMoved()
                    searchResultManager.setMapSearchResult(
                        MapSearchResult.LocationResult(response.locations, suggestion)
                    )
                    // An empty list still replaces the previous result, and the snackbar explains
                    // the empty screen.
                    if (response.locations.isEmpty()) {
                        _snackBarMessage.emit(SearchResultFragment.SnackBarMessageType.EMPTY_RESULT)
                    }
                }
            }
        }
    }

    fun resetToast() {
        // StateFlow drops values equal to its current one, so without this reset a second
        // identical message would not reach collectors.
        _snackBarMessage.value = null
    }

    fun explorerMarkerTapped(explorerPoiMarker: ExplorerPoiMarker) {
        explorerModeManager.selectExplorerPoiMarker(explorerPoiMarker)
    }

    fun setupExplorerPerimeters(perimeters: ExplorerPerimeters) {
        explorerModeManager.setupPerimeters(perimeters)
    }
}
