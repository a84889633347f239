/*
 * Deletes the favorite under edit, if there is one, then dismisses the alert and toggles the
 * editing flag.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

/**
 * Deletes favorite from alert
 */
class FavoriteAlertDeleteAction(
    private val favoriteAlert: FavoriteAlertData,
    private val viewModel: SearchLocationViewModelInterface,
    private val isEditingFavorites: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        favoriteAlert.editingFavoriteLocation?.let { location ->
            viewModel.deleteFavorite(location)
        }
        // Dismissal and the toggle run even with no favorite under edit, so the flag flips on
        // every call.
        viewModel.onFavoriteAlertDismissRequest()
        isEditingFavorites.value = !isEditingFavorites.value
    }
}
