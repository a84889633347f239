package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

// Leaves editing mode once the list no longer contains the edit entry.
private suspend fun List<FavoriteListItem>.removeEditFavoritesItem(
    isEditingFavorites: MutableState<Boolean>,
) {
    // An empty list has no edit entry, so it also ends editing.
    if (any { item -> item == FavoriteListItem.EditFavorites }) {
        return
    }
    isEditingFavorites.value = false
}
