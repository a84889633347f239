/*
 * Builds a favorite from the alert's typed text and optional coordinate, then either replaces the
 * favorite being edited or adds a new one. Both paths dismiss the alert through the view model.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.FavoriteType

/**
 * Confirms favorite operation from alert
 */
class FavoriteAlertConfirmAction(
    private val favoriteAlert: FavoriteAlertData,
    private val viewModel: SearchLocationViewModelInterface,
    private val isEditingFavorites: MutableState<Boolean>,
    private val fragment: SearchLocationFragment
) : (String) -> Unit {
    override fun invoke(alertInputText: String) {
        // The typed text fills both the first and the third argument, and a null coordinate passes
        // null through.
        val waypointModel = WaypointModel(
            alertInputText,
            favoriteAlert.coordinate?.toPoint(),
            alertInputText
        )

        // The when covers all three favorite types, so each maps to its own FavoriteLocation
        // wrapper.
        val newFavorite = when (favoriteAlert.favoriteType) {
            FavoriteType.HOME -> FavoriteLocation.Home(waypointModel)
            FavoriteType.WORK -> FavoriteLocation.Work(waypointModel)
            FavoriteType.CUSTOM -> FavoriteLocation.Custom(waypointModel)
        }

        // When a favorite is under edit, the editing flag is toggled rather than set. Otherwise
        // the new favorite is added and the fragment's stack is popped after dismissal.
        favoriteAlert.editingFavoriteLocation?.let { oldFavorite ->
            viewModel.updateFavorite(newFavorite, oldFavorite)
            viewModel.onFavoriteAlertDismissRequest()
            isEditingFavorites.value = !isEditingFavorites.value
        } ?: run {
            viewModel.addFavorite(newFavorite)
            viewModel.onFavoriteAlertDismissRequest()
            fragment.tabActivityCommunicator.popStack()
        }
    }
}
