/*
 * Holds what the search result screen shows: a title, an optional icon with shadow, visibility
 * flags, search progress and an optional snack bar message. The defaults describe a screen that is
 * not hidden, with search neither shown nor running.
 */
package se.talrolor.garraro.ui.planroute

data class SearchResultScreenUiState(
    val title: String = "",
    val iconResourceId: Int? = null,
    val iconShadow: Boolean = false,
    val isHidden: Boolean = false,
    val isSearchVisible: Boolean = false,
    val isSearching: Boolean = false,
    val snackBarMessage: SearchResultFragment.SnackBarMessageType? = null,
)
