/*
 * Handles a tapped favorite by clearing focus and then passing every dependency, together with the
 * tapped item, to the fragment's static selection handler, which holds the actual selection logic.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

/**
 * Handles selection of a favorite from the list
 */
class FavoriteItemSelectAction(
    private val focusManager: FocusManager,
    private val isEditingFavorites: MutableState<Boolean>,
    private val viewModel: SearchLocationViewModelInterface,
    private val fragment: SearchLocationFragment,
    private val hasPressedResult: MutableState<Boolean>
) : (FavoriteListItem) -> Unit {
    override fun invoke(favoriteItem: FavoriteListItem) {
        // Focus is cleared here before the handler runs, even though the handler also receives the
        // focus manager.
        focusManager.clearFocus()
        SearchLocationFragment.searchLocationScreenOnFavoriteSelected(
            focusManager = focusManager,
            isEditingFavorites = isEditingFavorites,
            viewModel = viewModel,
            fragment = fragment,
            hasPressedResult = hasPressedResult,
            favoriteItem = favoriteItem
        )
    }
}
