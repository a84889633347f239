/*
 * Draws a favorite's icon at a fixed 24 dp size, asking the list item for its drawable according
 * to the edit mode.
 */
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
    // Favorites and non-favorites both pass isEditingFavorites. For example,
    // non-favorite while editing gives getIconId(true).
    val resId = favorite.getIconId(isEditingFavorites)
    // A null contentDescription marks the image as decorative, so accessibility services do not
    // announce it.
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
}
