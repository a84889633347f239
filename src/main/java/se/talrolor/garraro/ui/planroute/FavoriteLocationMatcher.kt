/*
 * Predicate telling whether a favorites list item holds the given location: Custom, Home and Work
 * items compare their location by equality, and every other item yields false.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.model.FavoriteLocation

class FavoriteLocationMatcher(
    private val favoriteLocation: FavoriteLocation
) : (FavoriteListItem) -> Boolean {
    override operator fun invoke(item: FavoriteListItem) =
        when (item) {
            is FavoriteListItem.Custom -> item.favoriteLocation == favoriteLocation
            is FavoriteListItem.Home -> item.favoriteLocation == favoriteLocation
            is FavoriteListItem.Work -> item.favoriteLocation == favoriteLocation
            else -> false
        }
}
