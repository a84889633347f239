/*
 * Fills a lazy list with one FavoriteItem row per favorite, each drawn in the fragment's scope. A
 * tap passes the favorite to the selection callback. A long press on an editable favorite flips
 * the shared editing flag, and every row reads that flag.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@OptIn(ExperimentalFoundationApi::class)
private class SearchLocationFragmentFavoritesList2(
    private val favorites: List<FavoriteListItem>,
    private val fragment: SearchLocationFragment,
    private val isEditingFavorites: MutableState<Boolean>,
    private val onFavoriteSelected: (FavoriteListItem) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // Keying rows by list id lets animateItem follow a favorite as the list changes; Compose
        // rejects duplicate keys, so ids must be unique.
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
                            // Toggling means a second long press leaves editing mode.
                            isEditingFavorites.value = !isEditingFavorites.value
                        }
                    }
                )
            }
        }
    }
}
