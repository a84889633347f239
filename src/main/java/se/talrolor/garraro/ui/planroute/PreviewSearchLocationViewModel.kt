/*
 * In-memory search view model for Compose previews. Typed text goes through updateSearchInput into
 * a cancellable coroutine that waits a random delay, filters the built-in mock suggestion list and
 * publishes the outcome on uiState. The favorites list starts with a fixed set of items and
 * changes only through deleteFavorite. The lookup calls return null, and the other favorite and
 * alert calls do nothing.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import com.mapbox.geojson.Point

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.FavoriteType
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.Suggestion

class PreviewSearchLocationViewModel(composer: Composer) : SearchLocationViewModelInterface {
    override val searchInput: State<TextFieldValue>
    private val _searchInput: MutableState<TextFieldValue>
    override val favoritesList: StateFlow<List<FavoriteListItem>>
    /**
     * Fixed entries: current location, home, work, one custom waypoint at longitude 0 and latitude
     * 0, then the add and edit actions.
     */
    private val _favoritesList = MutableStateFlow(
        listOf(
            FavoriteListItem.CurrentLocation,
            FavoriteListItem.Home(),
            FavoriteListItem.Work(),
            FavoriteListItem.Custom(
                FavoriteLocation.Custom(WaypointModel("Waypoint", Point.fromLngLat(0.0, 0.0), "Waypoint address"))
            ),
            FavoriteListItem.AddFavorite,
            FavoriteListItem.EditFavorites
        )
    )
    override val uiState: StateFlow<SearchListScreenUiState>
    private val _uiState = MutableStateFlow<SearchListScreenUiState>(
        SearchListScreenUiState.Default(
            emptyList(),
            SearchListLoadingState.IDLE,
            null
        )
    )
    override val favoriteAlertData: StateFlow<FavoriteAlertData?>
    private val _favoriteAlertData = MutableStateFlow<FavoriteAlertData?>(null)
    /**
     * Holds the running mock search so that a newer query can cancel it.
     */
    private var searchJob: Job? = null

    init {
        // Keeps the search input across recompositions of the preview
        composer.startReplaceGroup(789833708)
        // On first composition the slot holds Composer.Empty, so a state with empty text is
        // created and stored; later recompositions read back that same state.
        var rememberedInput = composer.rememberedValue()
        if (rememberedInput == Composer.Empty) {
            rememberedInput = mutableStateOf(TextFieldValue(""))
            composer.updateRememberedValue(rememberedInput)
        }
        @Suppress("UNCHECKED_CAST")
        _searchInput = rememberedInput as MutableState<TextFieldValue>
        // Must pair with startReplaceGroup above, or the composer's group structure is left
        // unbalanced.
        composer.endReplaceGroup()

        // The public properties are read-only views, so only this class writes the holders.
        searchInput = _searchInput
        favoritesList = _favoritesList.asStateFlow()
        uiState = _uiState.asStateFlow()
        favoriteAlertData = _favoriteAlertData.asStateFlow()
    }

    override fun updateSearchInput(input: TextFieldValue, mode: SearchLocationMode) {
        _searchInput.value = input
        onSearchInputChanged(input.text)
    }

    private suspend fun mockSearchToApi(searchInput: String): List<Suggestion> {
        // The upper bound of Random.nextLong is exclusive, so each call waits 100 to 1499 ms.
        delay(Random.nextLong(100, 1500))
        // Case-insensitive substring match: the query "sto" keeps any name containing "sto", "Sto"
        // or "STO".
        return Suggestion.mockList.filter {
            it.name.lowercase().contains(searchInput.lowercase())
        }
    }

    private fun handleEmptySearchInput() {
        _uiState.value =
            SearchListScreenUiState.Default(emptyList(), SearchListLoadingState.IDLE, null)
    }

    private fun onSearchInputChanged(searchInput: String) {
        // Cancelling first means only the latest query can publish, even if an older search's
        // delay would end later.
        searchJob?.cancel()
        if (searchInput.isEmpty()) {
            handleEmptySearchInput()
            return
        }
        // Switches from Default to an empty Result at once, so the list view changes while the
        // search waits; an existing Result or SuggestionsEmpty state stays until the search ends.
        if (uiState.value is SearchListScreenUiState.Default) {
            _uiState.value =
                SearchListScreenUiState.Result(emptyList(), SearchListLoadingState.IDLE, null)
        }
        searchJob = CoroutineScope(Dispatchers.Default).launch {
            val result = mockSearchToApi(searchInput)

            // Cancellation during delay ends the coroutine; this check also drops a result when
            // the cancel came after delay returned.
            if (!isActive) return@launch

            // No matches gives SuggestionsEmpty carrying the query; otherwise Result holds the
            // matches.
            _uiState.emit(
                if (result.isEmpty())
                    SearchListScreenUiState.SuggestionsEmpty(searchInput)
                else
                    SearchListScreenUiState.Result(result, SearchListLoadingState.IDLE, null)
            )
        }
    }

    override suspend fun getSearchLocation(
        suggestion: Suggestion,
        isRecent: Boolean
    ): List<SearchLocationResult>? {
        return null
    }

    override suspend fun getPlace(suggestion: Suggestion): Place? {
        return null
    }

    override suspend fun getSegment(suggestion: Suggestion): Segment? {
        return null
    }

    override fun deleteFavorite(favoriteLocation: FavoriteLocation) {
        // Items are removed from a copy, so the previous list value is never mutated.
        _favoritesList.update {
            val favorites = it.toMutableList()
            // Every matching entry goes; current location and the two action items never match, so
            // they stay.
            favorites.removeAll { item -> FavoriteLocationMatcher(favoriteLocation)(item) }
            favorites
        }
    }

    override fun updateFavorite(newFavorite: FavoriteLocation, oldFavorite: FavoriteLocation) {

    }

    override fun addFavorite(favoriteLocation: FavoriteLocation) {
        return
    }

    override fun clearRetrieveError() {

    }

    override fun onFavoriteAlertDismissRequest() {

    }

    /**
     * Gives the same string resource whatever the mode, favorite type or index.
     */
    override fun getSearchBarPlaceholder(
        mode: SearchLocationMode,
        favoriteType: FavoriteType?,
        listIndex: Int
    ) = R.string.search_bar_itinerary_stop

    override fun getSearchBarCustomIcon(
        mode: SearchLocationMode,
        listIndex: Int,
        favoriteType: FavoriteType?
    ): Int? {
        return null
    }

    override fun openAddFavoriteAlert(
        favoriteType: FavoriteType,
        suggestion: Suggestion,
        coordinate: Coordinate
    ) {
    }

    override fun openEditFavoriteAlert(favoriteType: FavoriteType, oldFavorite: FavoriteLocation) {
    }
}
