package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
internal fun FavoriteItemIcon(
    favorite: FavoriteListItem,
    isEditingFavorites: Boolean,
    isFavorite: Boolean,
) {
    // Favorites pass isEditingFavorites and non-favorites pass its negation. For example,
    // non-favorite while editing gives getIconId(false).
    val resId = favorite.getIconId(if (isFavorite) isEditingFavorites else !isEditingFavorites)
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
}
