/*
 * Holds the state of the location search screen. Every text change goes through
 * onSearchInputChanged, which launches a suggestion fetch keyed by its start time in
 * suggestionFetchJobs and a 500 ms timer that shows a spinner if that fetch is still running; a
 * finished fetch cancels older ones and publishes its result into uiState. Picking a suggestion
 * calls getPlace, getSegment or getSearchLocation, which save it to recent searches, start a
 * second 500 ms retrieve spinner timer and then cancel it or record an error through
 * handleRetrieveError. Searches need a center from setMapCenter or the last tracked location.
 * Favorites come from the user repository through FavoritesListMapFlow, and favoriteAlertData
 * drives the add or edit favorite alert.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.utils.internal.toPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import se.talrolor.garraro.R
import se.talrolor.garraro.data.interfaces.LocationSearchApi
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.FavoriteType
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.RoadSurface
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType
import se.talrolor.garraro.data.model.removeRecentSuggestionDuplicates
import se.talrolor.garraro.data.repositories.CurrentUserRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository

/**
 * uiState and favoriteAlertData are read-only views of private MutableStateFlows, so screens
 * change them only through the methods below.
 */
@HiltViewModel
class SearchLocationViewModel @Inject constructor(
    private val currentUserRepository: CurrentUserRepository,
    private val locationSearchApi: LocationSearchApi,
    private val placesRepository: PlacesRepository,
    private val segmentsRepository: SegmentsRepository,
    private val sharedPrefManager: SharedPrefManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val navigationManager: NavigationManager,
    private val tripPlannerManager: TripPlannerManager,
) : ViewModel(), SearchLocationViewModelInterface {

    /**
     * Created once per view model instance and sent as a string with every suggestion request and
     * every non-POI getLocations call, so all of them share one session value.
     */
    private val sessionToken = UUID.randomUUID()

    /**
     * Holds the whole text field value, including cursor and selection; triggerSuggestionSearch
     * reads it to drop a result that arrives after the field was cleared.
     */
    private var _searchInput = mutableStateOf(TextFieldValue(""))
    override val searchInput: State<TextFieldValue> = _searchInput

    /**
     * Shows placeholder rows, empty Home and Work plus both edit rows, until the repository's
     * first list is mapped; from then on EditFavorites appears only if some favorite exists.
     */
    override val favoritesList: StateFlow<List<FavoriteListItem>> =
        FavoritesListMapFlow(currentUserRepository.favoriteLocations)
            .stateIn(
                scope = viewModelScope,

                /* Keeps the upstream favorites flow collected for 5 seconds after
                the last subscriber is gone
                 */
                started = SharingStarted.WhileSubscribed(5000L),
                initialValue = listOf(
                    FavoriteListItem.CurrentLocation,
                    FavoriteListItem.Home(),
                    FavoriteListItem.Work(),
                    FavoriteListItem.AddFavorite,
                    FavoriteListItem.EditFavorites,
                ),
            )

    /**
     * Starts in Default with the stored recent searches, idle and with no error. Only Default and
     * Result carry a loading state and an error, so the retrieve helpers leave SuggestionsEmpty
     * and SuggestionsError unchanged.
     */
    private val _uiState =
        MutableStateFlow<SearchListScreenUiState>(
            SearchListScreenUiState.Default(
                sharedPrefManager.recentSearches,
                SearchListLoadingState.IDLE,
                null,
            )
        )
    override val uiState: StateFlow<SearchListScreenUiState> = _uiState.asStateFlow()

    /**
     * Non-null while the add or edit favorite alert is open.
     */
    private val _favoriteAlertData = MutableStateFlow<FavoriteAlertData?>(null)
    override val favoriteAlertData: StateFlow<FavoriteAlertData?> = _favoriteAlertData.asStateFlow()

    /**
     * Pending jobs that switch uiState to a loading state after 500 ms; starting a timer cancels
     * the previous one of its kind, so only the newest is kept.
     */
    private var retrieveLoadingTimerJob: Job? = null
    private var searchLoadingTimerJob: Job? = null

    /*
    Search origin; falls back to the latest tracked location
     */
    private var mapCenter: Point? = null

    /*
    Language used in search requests
     */
    private var locale: Locale? = null

    fun setMapCenter(mapCenter: Point) {
        this.mapCenter = mapCenter
    }

    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /**
     * Prefills the field with the cursor after the last character, so for "abc" the selection is
     * TextRange(3). Empty text returns before searching, so uiState keeps showing Default recents.
     */
    fun setInitialSearch(initialSearch: String, mode: SearchLocationMode) {
        _searchInput.value = TextFieldValue(initialSearch, TextRange(initialSearch.length))
        if (initialSearch.isEmpty()) return
        onSearchInputChanged(initialSearch, mode)
    }

    /*
    Search input is limited to 300 characters
     */
    override fun updateSearchInput(input: TextFieldValue, mode: SearchLocationMode) {
        // Text longer than 300 characters is cut to 300 and the cursor is moved to the end, since
        // the old selection may lie past the cut. Pasting 450 characters keeps the first 300.
        _searchInput.value = if (input.text.length > 300) {
            val replacement = input.text.take(300)
            TextFieldValue(replacement, TextRange(replacement.length))
        } else {
            input
        }
        // Searches with the possibly shortened text rather than input.text, so the query matches
        // what the field shows.
        onSearchInputChanged(_searchInput.value.text, mode)
    }

    /**
     * Running suggestion fetches keyed by their start time in milliseconds, and every access goes
     * through suggestionFetchJobsMutex. Two fetches started in the same millisecond share a key,
     * and the later registration replaces the earlier entry.
     */
    private val suggestionFetchJobs = mutableMapOf<Long, Job>()
    private val suggestionFetchJobsMutex = Mutex()

    /**
     * Puts the chosen suggestion first, removes duplicates and keeps at most 10. With 10 distinct
     * stored entries and a new distinct pick, the list briefly has 11 and take(10) drops the last
     * one.
     */
    private fun updateRecentSearches(newSuggestion: Suggestion) {
        sharedPrefManager.recentSearches =
            listOf(newSuggestion).plus(sharedPrefManager.recentSearches)
                .removeRecentSuggestionDuplicates()
                .take(10)
    }


    /**
     * Cancels the pending retrieve spinner and writes the error into the current Default or Result
     * state with loading set to IDLE, keeping its recents or suggestions; other states stay as
     * they are.
     */
    private suspend fun handleRetrieveError(error: String) {
        retrieveLoadingTimerJob?.cancel()
        when (val currentUiState = _uiState.value) {
            is SearchListScreenUiState.Default -> {
                _uiState.emit(
                    SearchListScreenUiState.Default(
                        currentUiState.recentSuggestions,
                        SearchListLoadingState.IDLE,
                        error,
                    )
                )
            }

            is SearchListScreenUiState.Result -> {
                _uiState.emit(
                    SearchListScreenUiState.Result(
                        currentUiState.suggestions,
                        SearchListLoadingState.IDLE,
                        error,
                    )
                )
            }

            else -> {}
        }
    }

    override fun clearRetrieveError() {
        // update applies the change atomically, so the copy is always made from the newest state,
        // not a stale read.
        _uiState.update { currentState ->
            when (currentState) {
                is SearchListScreenUiState.Default -> currentState.copy(
                    loadingState = SearchListLoadingState.IDLE,
                    retrieveError = null,
                )

                is SearchListScreenUiState.Result -> currentState.copy(
                    loadingState = SearchListLoadingState.IDLE,
                    retrieveError = null,
                )

                else -> currentState
            }
        }
    }

    /**
     * Picks the placeholder string resource: map search depends on whether the navigation route
     * still has coordinates, list search on the row's position among the trip waypoints, and
     * add-favorite mode on the favorite type.
     */
    override fun getSearchBarPlaceholder(
        mode: SearchLocationMode,
        favoriteType: FavoriteType?,
        listIndex: Int,
    ): Int {
        return when (mode) {
            SearchLocationMode.MAP_SEARCH -> {
                if (navigationManager.remainingRouteCoordinates.value.isNotEmpty())
                    R.string.search_bar_navigation
                else
                    R.string.search_bar_main_map
            }

            SearchLocationMode.LIST_SEARCH -> {
                val waypointsListSize = tripPlannerManager.routeSettings.value.waypoints.size
                // Index 0 is checked before the last index, so with a single waypoint the row
                // reads as start. With 4 waypoints, index 3 is the destination and indexes 1 and 2
                // are stops.
                when (listIndex) {
                    0 -> R.string.search_bar_itinerary_start
                    waypointsListSize - 1 -> R.string.search_bar_itinerary_destination
                    else -> R.string.search_bar_itinerary_stop
                }
            }

            SearchLocationMode.ADD_FAVORITE -> {
                when (favoriteType) {
                    FavoriteType.HOME -> R.string.search_bar_home
                    FavoriteType.WORK -> R.string.search_bar_work
                    FavoriteType.CUSTOM ->
                        R.string.search_bar_favorite_custom

                    // Without a favorite type, add-favorite mode falls back to the main map text.
                    null -> R.string.search_bar_main_map
                }
            }
        }
    }

    /**
     * Any given favorite type returns its icon whatever the mode. Without a type, only list search
     * gets a start, stop or end icon, chosen by the same index rules as the placeholder, and other
     * modes get null.
     */
    override fun getSearchBarCustomIcon(
        mode: SearchLocationMode,
        listIndex: Int,
        favoriteType: FavoriteType?,
    ): Int? {
        when (favoriteType) {
            FavoriteType.HOME -> return R.drawable.home_icon_24_gray
            FavoriteType.WORK -> return R.drawable.work_icon_24_gray
            FavoriteType.CUSTOM -> return R.drawable.favorite_icon_24_gray
            else -> {}
        }
        if (mode != SearchLocationMode.LIST_SEARCH) return null

        val waypointsListSize = tripPlannerManager.routeSettings.value.waypoints.size
        return when (listIndex) {
            0 -> R.drawable.start_location_icon
            waypointsListSize - 1 -> R.drawable.end_location_icon
            else -> R.drawable.stop_location_icon
        }
    }

    /**
     * The pick is saved to recent searches before fetching, so it stays there even if the fetch
     * fails. A fetched place is added to the repository only while placesVisible is true; a null
     * fetch goes through handleRetrieveError and returns null.
     */
    override suspend fun getPlace(suggestion: Suggestion): Place? {
        updateRecentSearches(suggestion)
        startRetrieveLoadingTimer()
        placesRepository.fetchPlace(suggestion.id)?.let { place ->
            if (mapSettingsRepository.placesVisible.value) {
                placesRepository.addPlace(place)
            }
            retrieveLoadingTimerJob?.cancel()
            return place
        } ?: run {
            handleRetrieveError("")
            return null
        }
    }

    /**
     * Same steps as getPlace. The segment is added only when its surface layer is visible: GRAVEL
     * needs gravelSegmentsVisible and PAVED needs pavedSegmentsVisible, and a segment with any
     * other surface is never added.
     */
    override suspend fun getSegment(suggestion: Suggestion): Segment? {
        updateRecentSearches(suggestion)
        startRetrieveLoadingTimer()
        segmentsRepository.fetchSegment(suggestion.id)?.let { segment ->
            if ((mapSettingsRepository.gravelSegmentsVisible.value && segment.roadSurface == RoadSurface.GRAVEL) || (mapSettingsRepository.pavedSegmentsVisible.value && segment.roadSurface == RoadSurface.PAVED)) {
                segmentsRepository.addSegment(segment)
            }
            retrieveLoadingTimerJob?.cancel()
            return segment
        } ?: run {
            handleRetrieveError("")
            return null
        }
    }

    /**
     * Brand suggestions, and recent picks whose location type is composite, go to a POI search
     * around the map center and along the remaining route; all others are resolved by id and
     * source within the session. Returns the locations on success, or null after recording an
     * error.
     */
    override suspend fun getSearchLocation(
        suggestion: Suggestion,
        isRecent: Boolean,
    ): List<SearchLocationResult>? {
        updateRecentSearches(suggestion)
        startRetrieveLoadingTimer()
        val response: LocationSearchApi.LocationsResponse =
            if (suggestion.suggestionType == SuggestionType.BRAND ||
                (
                    isRecent &&
                        suggestion.locationType.isComposite()
                    )
            ) {
                // At most one of these is set: a brand sends its name, a recent category pick
                // sends its category, and any other recent composite pick sends neither.
                val storeSearch = suggestion.name.takeIf {
                    suggestion.suggestionType == SuggestionType.BRAND
                }
                val categorySearch = suggestion.category.takeIf {
                    suggestion.suggestionType == SuggestionType.CATEGORY
                }
                // Only the locale's language code is sent, or null if setLocale was never called.
                val language = locale?.language

                // Prefers the center from setMapCenter, then the last tracked location; with
                // neither, the lookup records an error and returns null instead of searching
                // without a center.
                val currentMapCenter = mapCenter
                    ?: TrackingService.latestLocation?.toPoint()
                    ?: run {
                        handleRetrieveError("")
                        return null
                    }
                val mapCenterCoordinate = Coordinate(currentMapCenter)
                // The same simplified route polyline used for suggestions, or null when no route
                // coordinates remain.
                val simplifiedPolylineForPOISearch = makeLineString()
                locationSearchApi.getPoiLocations(
                    storeSearch,
                    categorySearch,
                    language,
                    mapCenterCoordinate,
                    simplifiedPolylineForPOISearch,
                )
            } else {
                locationSearchApi.getLocations(
                    sessionToken.toString(),
                    suggestion.id,
                    suggestion.source,
                    locale?.language,
                )
            }

        return when (response) {
            is LocationSearchApi.LocationsResponse.Error -> {
                handleRetrieveError(response.errorBody?.toString() ?: "")
                null
            }

            is LocationSearchApi.LocationsResponse.Success -> {
                retrieveLoadingTimerJob?.cancel()
                response.locations
            }
        }
    }

    /**
     * After 500 ms switches Default or Result to LOADING_RETRIEVE with the error cleared. A
     * retrieve that finishes sooner cancels this job first, so fast lookups never show the
     * spinner.
     */
    private fun startRetrieveLoadingTimer() {
        retrieveLoadingTimerJob?.cancel()
        retrieveLoadingTimerJob = viewModelScope.launch {
            delay(500)
            if (this.isActive) {
                val currentUiState = _uiState.value
                if (currentUiState is SearchListScreenUiState.Default) {
                    _uiState.emit(
                        SearchListScreenUiState.Default(
                            currentUiState.recentSuggestions,
                            SearchListLoadingState.LOADING_RETRIEVE,
                            null,
                        )
                    )
                } else if (currentUiState is SearchListScreenUiState.Result) {
                    _uiState.emit(
                        SearchListScreenUiState.Result(
                            currentUiState.suggestions,
                            SearchListLoadingState.LOADING_RETRIEVE,
                            null,
                        )
                    )
                }
            }
        }
    }

    /**
     * Shows the spinner only if the fetch started at this timestamp is still registered and running
     * after 500 ms. Since every keystroke restarts this timer, the spinner appears only after 500 ms without
     * typing.
     */
    private fun startSearchLoadingTimer(timestamp: Long) {
        searchLoadingTimerJob?.cancel()
        searchLoadingTimerJob = viewModelScope.launch {
            delay(500)
            if (this.isActive) {
                // The entry can be missing if the fetch already finished and removed itself, or if
                // the coroutine that registers it has not run yet; in both cases no spinner is
                // shown.
                val hasActiveSuggestionFetchJob = suggestionFetchJobsMutex.withLock {
                    suggestionFetchJobs[timestamp]?.isActive == true
                }
                if (!hasActiveSuggestionFetchJob) return@launch
                val currentUiState = _uiState.value
                // Any state other than Result, such as SuggestionsEmpty, becomes a Result with no
                // suggestions, while an existing Result keeps its suggestions under the spinner.
                val suggestions =
                    (currentUiState as? SearchListScreenUiState.Result)?.suggestions ?: emptyList()
                _uiState.emit(
                    SearchListScreenUiState.Result(
                        suggestions,
                        SearchListLoadingState.LOADING_SUGGESTIONS,
                        null,
                    )
                )
            }
        }
    }

    /**
     * The map is cleared in a launched coroutine because withLock suspends. The jobs are not
     * cancelled here: a fetch still in flight returns without publishing once it sees the empty
     * field. uiState switches to Default at once with freshly read recents.
     */
    private fun handleEmptySearchInput() {
        viewModelScope.launch {
            suggestionFetchJobsMutex.withLock {
                suggestionFetchJobs.clear()
            }
        }
        _uiState.update {
            SearchListScreenUiState.Default(
                sharedPrefManager.recentSearches,
                SearchListLoadingState.IDLE,
                null,
            )
        }
    }

    /**
     * The first non-empty text after Default shows an empty Result right away, so recents
     * disappear before any suggestion arrives; later keystrokes keep the current state.
     */
    private fun handleFirstSearchStarted() {
        if (_uiState.value is SearchListScreenUiState.Default) {
            _uiState.update {
                SearchListScreenUiState.Result(emptyList(), SearchListLoadingState.IDLE, null)
            }
        }
    }

    /**
     * Cancels the previous spinner timer first, so only the newest keystroke can show it. The
     * timestamp ties the fetch to its timer, which looks up the same key in suggestionFetchJobs.
     */
    private fun onSearchInputChanged(input: String, mode: SearchLocationMode) {
        searchLoadingTimerJob?.cancel()

        if (input.isEmpty()) {
            handleEmptySearchInput()
            return
        }

        handleFirstSearchStarted()
        val timestamp = System.currentTimeMillis()
        triggerSuggestionSearch(input, timestamp, mode)
        startSearchLoadingTimer(timestamp)
    }

    /**
     * Simplifies the remaining route with tolerance 0.005 and without the highest-quality pass,
     * keeps at most its first 700 points and encodes them as a precision-6 polyline. With no
     * remaining route it returns null, and searches then send no route.
     */
    private fun makeLineString(): String? {
        val coords = navigationManager.remainingRouteCoordinates.value
        if (coords.isEmpty()) return null
        val simplifiedLine = LineString.fromLngLats(
            PolylineUtils.simplify(
                coords,
                0.005,
                false,
            ).take(700)
        )
        return simplifiedLine.toPolyline(6)
    }

    /**
     * The fetch is launched first and registered under timestamp in a second coroutine, so its map
     * entry can appear after it has started. When a response arrives, every older entry is
     * cancelled and removed; an older request that answers later finds itself cancelled and
     * returns at the isActive check instead of overwriting newer results.
     */
    private fun triggerSuggestionSearch(query: String, timestamp: Long, mode: SearchLocationMode) {
        val suggestionFetchJob = viewModelScope.launch {
            val encodedSessionToken = sessionToken.toString()
            val language = locale?.language

            // Without a center the job ends without changing uiState, and the spinner timer then
            // finds it inactive.
            val currentMapCenter = mapCenter
                ?: TrackingService.latestLocation?.toPoint()
                ?: return@launch
            val mapCenterCoordinate = Coordinate(currentMapCenter)
            val polyline = makeLineString()
            // Map search passes no type filter. Other modes need one location, so they leave out
            // brand and category suggestions (composite ones), as their recent searches do.
            val types = if (mode == SearchLocationMode.MAP_SEARCH)
                null
            else
                listOf(SuggestionType.BRAND, SuggestionType.CATEGORY)
            val response = locationSearchApi.getSuggestions(
                encodedSessionToken,
                query,
                language,
                mapCenterCoordinate,
                polyline,
                excludeSuggestionTypes = types,
            )

            // Cancel all suggestion fetching jobs started before this job, regardless of status
            suggestionFetchJobsMutex.withLock {
                suggestionFetchJobs
                    .filterKeys { it < timestamp }
                    .forEach { (k, _) ->
                        suggestionFetchJobs[k]?.cancel()
                        suggestionFetchJobs.remove(k)
                    }

                // Return if this job has been cancelled or input has been cleared
                if (!this.isActive || _searchInput.value.text.isEmpty()) return@launch

                // Removing its own entry before publishing means a spinner timer that fires later
                // sees no active fetch and leaves the result alone.
                suggestionFetchJobs.remove(timestamp)
            }

            // An error replaces any shown suggestions, and an empty success becomes
            // SuggestionsEmpty holding the query that found nothing.
            val newUiState = when (response) {
                is LocationSearchApi.SuggestionsResponse.Error ->
                    SearchListScreenUiState.SuggestionsError

                is LocationSearchApi.SuggestionsResponse.Success -> {
                    if (response.suggestions.isEmpty())
                        SearchListScreenUiState.SuggestionsEmpty(query)
                    else
                        SearchListScreenUiState.Result(
                            response.suggestions,
                            SearchListLoadingState.IDLE,
                            null,
                        )
                }
            }
            _uiState.emit(newUiState)
        }

        // Registration runs in its own coroutine because withLock suspends and this function does
        // not.
        viewModelScope.launch {
            suggestionFetchJobsMutex.withLock {
                suggestionFetchJobs[timestamp] = suggestionFetchJob
            }
        }
    }

    /**
     * Favorite changes go straight to the repository, and favoritesList changes only once
     * currentUserRepository.favoriteLocations emits a new list.
     */
    override fun deleteFavorite(favoriteLocation: FavoriteLocation) {
        currentUserRepository.deleteFavorite(favoriteLocation)
    }

    override fun addFavorite(
        favoriteLocation: FavoriteLocation,
    ) {
        currentUserRepository.addFavorite(favoriteLocation)
    }

    override fun updateFavorite(
        newFavorite: FavoriteLocation,
        oldFavorite: FavoriteLocation,
    ) {
        currentUserRepository.updateFavorite(
            newFavorite,
            oldFavorite
        )
    }

    /**
     * Cancels the retrieve spinner and resets Default or Result to idle, so a spinner from the
     * suggestion lookup does not stay under the alert. The alert starts with the suggestion's name
     * and the given coordinate.
     */
    override fun openAddFavoriteAlert(
        favoriteType: FavoriteType,
        suggestion: Suggestion,
        coordinate: Coordinate,
    ) {
        retrieveLoadingTimerJob?.cancel()
        _uiState.update { currentState ->
            when (currentState) {
                is SearchListScreenUiState.Default -> currentState.copy(loadingState = SearchListLoadingState.IDLE)
                is SearchListScreenUiState.Result -> currentState.copy(loadingState = SearchListLoadingState.IDLE)
                else -> currentState
            }
        }

        _favoriteAlertData.update {
            FavoriteAlertData(
                favoriteType,
                suggestion.name,
                coordinate,
            )
        }
    }

    /**
     * Prefills the alert from the existing favorite: a missing waypointModel gives an empty title
     * and a null coordinate, and oldFavorite is passed along as the fourth value.
     */
    override fun openEditFavoriteAlert(
        favoriteType: FavoriteType,
        oldFavorite: FavoriteLocation,
    ) {
        _favoriteAlertData.update {
            FavoriteAlertData(
                favoriteType,
                oldFavorite.waypointModel?.title ?: "",
                oldFavorite.waypointModel?.location?.let { Coordinate(it) },
                oldFavorite,
            )
        }
    }

    override fun onFavoriteAlertDismissRequest() {
        // Setting null closes the alert.
        _favoriteAlertData.update { null }
    }
}
