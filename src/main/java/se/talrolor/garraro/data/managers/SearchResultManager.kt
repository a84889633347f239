/*
 * Holds the current map search result and what part of it is selected, publishing each as a flow,
 * and decides when the viewport has left the last "search here" area. A result set through
 * setMapSearchResult is mapped by searchExplorerPois into markers. A tap reaches handleSelect
 * through selectExplorerPoi and is recorded either as a specific SearchLocationResult or as the
 * plain isSelected flag, and getSelectedResultPoint reads these back. Viewport checks only run
 * after toggleShouldMonitorMapMove(true), and compare against the box stored by
 * saveLatestSearchHereBoundingBox. clearMapSearchResult resets all of this state together.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.extensions.intersectionPercentage
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.SearchLocationResult
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SearchResultManager @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher
) {

    // Bounding box of the latest search here
    private var latestSearchHereBoundingBox: BoundingBox? = null

    // Whether viewport moves should be checked against the latest search bounding box
    var shouldMonitorMapMove: Boolean = false
        private set

    private val _mapSearchResult =
        MutableStateFlow<MapSearchResult?>(null)
    val mapSearchResult: StateFlow<MapSearchResult?> =
        _mapSearchResult.asStateFlow()

    private val _selectedSearchLocation =
        MutableStateFlow<SearchLocationResult?>(null)
    val selectedSearchLocation: StateFlow<SearchLocationResult?> =
        _selectedSearchLocation.asStateFlow()

    private val _isSelected = MutableStateFlow(false)
    val isSelected: StateFlow<Boolean> = _isSelected.asStateFlow()

    private val _hasMapMoved = MutableStateFlow(false)
    val hasMapMoved: StateFlow<Boolean> = _hasMapMoved.asStateFlow()

    /**
     * Created with no replay, so only collectors active when a value is emitted receive select and
     * deselect events; values are emitted from newly launched coroutines, so they arrive after the
     * calling function has returned.
     */
    private val _hasSelectedResult = MutableSharedFlow<Boolean>()
    val hasSelectedResult: SharedFlow<Boolean> = _hasSelectedResult.asSharedFlow()

    fun toggleShouldMonitorMapMove(shouldMonitor: Boolean) {
        shouldMonitorMapMove = shouldMonitor
    }

    fun resetHasMapMoved() {
        // Leaves the monitoring flag and stored bounding box alone, so the next qualifying
        // viewport move sets the flag again.
        _hasMapMoved.update { false }
    }

    fun clearMapSearchResult() {
        _mapSearchResult.update { null }
        _isSelected.update { false }
        _selectedSearchLocation.update { null }
        _hasMapMoved.update { false }
        latestSearchHereBoundingBox = null
        shouldMonitorMapMove = false
        // emit suspends and this function does not, so the event is sent from a new coroutine on
        // the injected dispatcher.
        CoroutineScope(dispatcher).launch {
            _hasSelectedResult.emit(false)
        }
    }

    val searchExplorerPois: Flow<List<ExplorerPoi>> = mapSearchResult.map { result ->
        when (result) {
            is MapSearchResult.FavoriteResult -> {
                // When waypointModel is null this yields the text "null", but the next statement
                // then returns an empty list, so that id is never used.
                val id = result.favoriteLocation.waypointModel?.id.toString()
                val coordinate = result.favoriteLocation.waypointModel?.location
                    ?: return@map emptyList()
                listOf(
                    ExplorerPoi(id, Coordinate(coordinate), ExplorerType.SearchResult)
                )
            }

            is MapSearchResult.LocationResult -> {
                // One marker per location, each keeping its own id so handleSelect can match a
                // tapped marker back to its entry.
                result.searchLocationResults.map {
                    ExplorerPoi(it.id, it.coordinate, ExplorerType.SearchResult)
                }
            }

            is MapSearchResult.PlaceResult -> {
                listOf(
                    ExplorerPoi(
                        id = result.place.id,
                        coordinate = result.place.location,
                        type = ExplorerType.Place(result.place.category)
                    )
                )
            }

            is MapSearchResult.SegmentResult -> {
                listOf(
                    ExplorerPoi(
                        id = result.segment.id,
                        coordinate = Coordinate(result.segment.visualCenter),
                        type = ExplorerType.Segment(result.segment.roadSurface)
                    )
                )
            }

            is MapSearchResult.UserLocationResult -> {
                val waypointCoordinate = result.waypoint.location
                    ?: return@map emptyList()

                // Uses a fixed id, since this result offers no id of its own here.
                listOf(
                    ExplorerPoi(
                        id = "userLocation",
                        coordinate = Coordinate(waypointCoordinate),
                        type = ExplorerType.SearchResult
                    )
                )
            }

            null -> emptyList()
        }
    }

    fun setMapSearchResult(result: MapSearchResult?) {
        _mapSearchResult.update { result }
    }

    fun handleSelect(id: String?) {
        // Does nothing when there is no current result, and emits no selection event.
        val result = mapSearchResult.value ?: return
        CoroutineScope(dispatcher).launch {
            when (result) {
                is MapSearchResult.LocationResult -> {
                    // Composite results are matched by the tapped id; otherwise the first entry is
                    // chosen whatever id is given. An id that matches nothing emits null, yet
                    // hasSelectedResult still emits true below.
                    val resultToSet = if (result.isComposite()) {
                        result.searchLocationResults.firstOrNull { it.id == id }
                    } else {
                        result.searchLocationResults.firstOrNull()
                    }

                    // Update the selected search location
                    _selectedSearchLocation.emit(resultToSet)
                }

                else -> {
                    // Other result types are marked only by this flag, with no specific location
                    // stored.
                    _isSelected.emit(true)
                }
            }
            _hasSelectedResult.emit(true)
        }
    }

    fun getSelectedResultPoint(): Point? {
        // A specific selected location takes priority over the isSelected flag.
        selectedSearchLocation.value?.let {
            return it.coordinate.toPoint()
        }

        // Place and segment results give null even while selected, as do favorite and
        // user-location results that have no location.
        return if (isSelected.value) {
            when (val res = mapSearchResult.value) {
                is MapSearchResult.FavoriteResult -> res.favoriteLocation.waypointModel?.location
                is MapSearchResult.LocationResult -> res.searchLocationResults.firstOrNull()?.coordinate?.toPoint()
                is MapSearchResult.PlaceResult -> null
                is MapSearchResult.UserLocationResult -> res.waypoint.location
                is MapSearchResult.SegmentResult -> null
                null -> null
            }
        } else {
            null
        }
    }

    fun handleDeselect() {
        // The search result itself is kept, so its markers stay on the map after deselecting.
        _isSelected.update { false }
        _selectedSearchLocation.update { null }
        CoroutineScope(dispatcher).launch {
            _hasSelectedResult.emit(false)
        }
    }

    /**
     * Stores the bounding box of the latest search here
     **/
    fun saveLatestSearchHereBoundingBox(boundingBox: BoundingBox) {
        latestSearchHereBoundingBox = boundingBox
    }

    /**
     * Compares the viewport with the bounding box of the latest search
     * If it intersects more than the threshold, search isn't possible
     **/
    fun onViewportMoveEnded(boundingBox: BoundingBox) {
        // hasMapMoved is never set while monitoring is off, whatever the viewport does.
        if (!shouldMonitorMapMove) return

        // With no stored box, every move ending while monitoring sets hasMapMoved. With one, a
        // result of 0.7 returns early and leaves the flag unchanged, while 0.5 falls through and
        // sets it.
        latestSearchHereBoundingBox?.let { searchBoundingBox ->
            val intersectionPercentage = boundingBox.intersectionPercentage(searchBoundingBox)

            // If the intersection is more than the threshold, then search isn't possible
            if (intersectionPercentage > 0.6) return
        }

        _hasMapMoved.update { true }
    }

    fun selectExplorerPoi(
        id: String,
        type: ExplorerType
    ) {
        // Only markers of type SearchResult are selectable here; that covers favorite, location
        // and user-location markers, while place and segment markers are ignored.
        if (type !is ExplorerType.SearchResult) return
        handleSelect(id)
    }

}
