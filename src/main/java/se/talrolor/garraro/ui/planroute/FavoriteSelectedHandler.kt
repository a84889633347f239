/*
 * Callback run when a favorites list item is picked: it first clears focus, then passes the item,
 * with the focus manager, editing flag, view model, fragment and result-pressed flag it was built
 * with, to the fragment's companion handler.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class FavoriteSelectedHandler(
    private val focusManager: FocusManager,
    private val isEditingFavorites: MutableState<Boolean>,
    private val viewModel: SearchLocationViewModelInterface,
    private val fragment: SearchLocationFragment,
    private val hasPressedResult: MutableState<Boolean>
) : (FavoriteListItem) -> Unit {
    override operator fun invoke(favorite: FavoriteListItem) {
        focusManager.clearFocus()
        SearchLocationFragment.searchLocationScreenOnFavoriteSelected(
            focusManager,
            isEditingFavorites,
            viewModel,
            fragment,
            hasPressedResult,
            favorite,
        )
    }
}
