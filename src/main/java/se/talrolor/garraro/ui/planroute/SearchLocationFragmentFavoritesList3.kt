/*
 * Builds one animated FavoriteItem row per favorite in a lazy list, inside the fragment's scope.
 * Tapping forwards the favorite to the selection callback. Long-pressing an editable favorite
 * inverts the editing flag shared by all rows, so every row redraws in or out of edit mode.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@OptIn(ExperimentalFoundationApi::class)
private class SearchLocationFragmentFavoritesList3(
    private val favorites: List<FavoriteListItem>,
    private val fragment: SearchLocationFragment,
    private val isEditingFavorites: MutableState<Boolean>,
    private val onFavoriteSelected: (FavoriteListItem) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The list id is the row key, so ids must be unique and animateItem can track each
        // favorite across updates.
        lazyListScope.items(
            items = favorites,
            key = { favorite -> favorite.getListId() },
        ) { favorite ->
            with(
                fragment,
            ) {
                FavoriteItem(
                    modifier = Modifier
                        .animateItem(),
                    item = favorite,
                    isEditingFavorites = isEditingFavorites.value,
                    onClick = { onFavoriteSelected(favorite) },
                    onLongClick = {
                        if (favorite.canEdit()) {
                            // Favorites that cannot be edited ignore long presses.
                            isEditingFavorites.value = !isEditingFavorites.value
                        }
                    }
                )
            }
        }
    }
}
