package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.flow.StateFlow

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
        favoriteType: FavoriteType,
        listIndex: Int
    ): Int

    /**
     * Parameter order differs from getSearchBarPlaceholder: listIndex comes before favoriteType
     * here.
     */
    fun getSearchBarCustomIcon(
        mode: SearchLocationMode,
        listIndex: Int,
        favoriteType: FavoriteType
    ): Int?

    val searchInput: State<TextFieldValue>
    fun onFavoriteAlertDismissRequest()
    fun deleteFavorite(favoriteLocation: FavoriteLocation)
    /**
     * The new value comes first, then the favorite it replaces.
     */
    fun updateFavorite(newFavorite: FavoriteLocation, oldFavorite: FavoriteLocation)
    fun openEditFavoriteAlert(favoriteType: FavoriteType, oldFavorite: FavoriteLocation)
    fun openAddFavoriteAlert(favoriteType: FavoriteType, suggestion: Suggestion, coordinate: Coordinate)
    val favoriteAlertData: StateFlow<FavoriteAlertData>
    val uiState: StateFlow<SearchListScreenUiState>
    fun updateSearchInput(input: TextFieldValue, mode: SearchLocationMode)
    val favoritesList: StateFlow<List<FavoriteListItem>>
    /**
     * These lookups suspend, so call them from a coroutine.
     */
    suspend fun getSegment(suggestion: Suggestion): Segment
    suspend fun getPlace(suggestion: Suggestion): Place
    /**
     * isRecent is false when omitted.
     */
    suspend fun getSearchLocation(
        suggestion: Suggestion,
        isRecent: Boolean = false
    ): List<SearchLocationResult>
    fun addFavorite(favoriteLocation: FavoriteLocation)
}
