/*
 * Declares what a location search screen needs from its view model: the input text, UI state,
 * favorites list and alert state, plus suspend lookups that turn a suggestion into a segment, a
 * place or search results. The alert handling is built on the abstract members. The default delete
 * and save methods turn the alert's data into delete, update or add calls, and both end by closing
 * the alert.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.flow.StateFlow

import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.FavoriteType
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.Suggestion

interface SearchLocationViewModelInterface {
    fun clearRetrieveError()
    fun getSearchBarPlaceholder(
        mode: SearchLocationMode,
        favoriteType: FavoriteType?,
        listIndex: Int
    ): Int

    fun getSearchBarCustomIcon(
        mode: SearchLocationMode,
        listIndex: Int,
        favoriteType: FavoriteType?
    ): Int?

    val searchInput: State<TextFieldValue>
    fun onFavoriteAlertDismissRequest()
    fun deleteFavorite(favoriteLocation: FavoriteLocation)
    fun updateFavorite(newFavorite: FavoriteLocation, oldFavorite: FavoriteLocation)
    fun openEditFavoriteAlert(favoriteType: FavoriteType, oldFavorite: FavoriteLocation)
    fun openAddFavoriteAlert(favoriteType: FavoriteType, suggestion: Suggestion, coordinate: Coordinate)
    val favoriteAlertData: StateFlow<FavoriteAlertData?>
    val uiState: StateFlow<SearchListScreenUiState>
    fun updateSearchInput(input: TextFieldValue, mode: SearchLocationMode)
    val favoritesList: StateFlow<List<FavoriteListItem>>
    suspend fun getSegment(suggestion: Suggestion): Segment?
    suspend fun getPlace(suggestion: Suggestion): Place?
    suspend fun getSearchLocation(
        suggestion: Suggestion,
        isRecent: Boolean = false
    ): List<SearchLocationResult>?
    fun addFavorite(favoriteLocation: FavoriteLocation)

    /**
     * These three defaults only forward to abstract members under callback-style names, so
     * implementers override the abstract ones.
     */
    fun dismissRetrieveErrorAlert() = clearRetrieveError()
    fun closeFavoriteAlert() = onFavoriteAlertDismissRequest()
    fun onSearchInputChanged(input: TextFieldValue, mode: SearchLocationMode) = updateSearchInput(input, mode)

    /**
     * Deletes the favorite the alert was opened for, if any, and closes the alert.
     */
    fun deleteFavorite(data: FavoriteAlertData) {
        // With no favorite being edited there is nothing to delete, but the alert still closes.
        data.editingFavoriteLocation?.let { deleteFavorite(it) }
        onFavoriteAlertDismissRequest()
    }

    /**
     * The name is both title and address of the saved waypoint. An edited favorite is replaced,
     * otherwise a new one is added; the alert closes either way.
     */
    fun saveFavorite(data: FavoriteAlertData, name: String) {
        // A null coordinate gives a waypoint with a null point, because toPoint runs only when a
        // coordinate is set.
        val waypointModel = WaypointModel(name, data.coordinate?.toPoint(), name)
        // This when is an expression with no else, so it must cover every FavoriteType. A new type
        // will not compile until it gets a branch here.
        val newFavorite = when (data.favoriteType) {
            FavoriteType.HOME -> FavoriteLocation.Home(waypointModel)
            FavoriteType.WORK -> FavoriteLocation.Work(waypointModel)
            FavoriteType.CUSTOM -> FavoriteLocation.Custom(waypointModel)
        }
        // updateFavorite returns Unit, which is not null, so the elvis branch runs only when
        // editingFavoriteLocation is null. A favorite being edited is replaced by passing the old
        // one; otherwise a new favorite is added.
        data.editingFavoriteLocation?.let { updateFavorite(newFavorite, it) } ?: addFavorite(newFavorite)
        onFavoriteAlertDismissRequest()
    }
}
