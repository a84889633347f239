/*
 * Models each row of the favorites list as a sealed set of cases: fixed Home and Work slots that
 * may hold a saved location, the fixed CurrentLocation, AddFavorite and EditFavorites rows, and
 * user-created Custom entries. Exhaustive when expressions give each case its editability, its
 * drawable and its list id.
 */
package se.talrolor.garraro.ui.planroute

import java.util.UUID

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.FavoriteLocation

/* ───── FavoriteListItem  (models each entry in the list) ───── */

sealed interface FavoriteListItem {
    // These are the 'favorite' values present in every user's favorites page.
    data class Home(val favoriteLocation: FavoriteLocation? = null) : FavoriteListItem
    data class Work(val favoriteLocation: FavoriteLocation? = null) : FavoriteListItem
    data object CurrentLocation : FavoriteListItem
    data object AddFavorite : FavoriteListItem
    data object EditFavorites : FavoriteListItem

    // These are custom user-created favorite locations.
    data class Custom(val favoriteLocation: FavoriteLocation) : FavoriteListItem

    /**
     * Only Custom entries and filled Home or Work slots are editable; the other three rows never
     * are.
     */
    fun canEdit(): Boolean =
        when (this) {
            FavoriteListItem.AddFavorite,
            FavoriteListItem.CurrentLocation -> false

            is FavoriteListItem.Custom -> true
            FavoriteListItem.EditFavorites -> false
            is FavoriteListItem.Home -> favoriteLocation != null
            is FavoriteListItem.Work -> favoriteLocation != null
        }

    /**
     * Filled Home and Work slots use white icons and empty ones the plain variant; isEditing only
     * changes the EditFavorites icon.
     */
    fun getIconId(isEditing: Boolean = false): Int =
        when (this) {
            FavoriteListItem.AddFavorite -> R.drawable.plus_icon_32
            FavoriteListItem.CurrentLocation -> R.drawable.current_location_icon_32_white
            is FavoriteListItem.Custom -> R.drawable.favorites_icon_white
            FavoriteListItem.EditFavorites -> if (isEditing) R.drawable.edit_icon_32_orange
                                              else R.drawable.edit_icon_32
            is FavoriteListItem.Home -> if (favoriteLocation != null) R.drawable.home_icon_32_white
                                        else R.drawable.home_icon_32
            is FavoriteListItem.Work -> if (favoriteLocation != null) R.drawable.work_icon_32_white
                                        else R.drawable.work_icon_32
        }

    fun getListId(): String =
        when (this) {
            FavoriteListItem.AddFavorite -> "add"
            FavoriteListItem.CurrentLocation -> "current"
            is FavoriteListItem.Custom -> this.favoriteLocation.waypointModel?.id?.toString() ?: UUID.randomUUID().toString()
            FavoriteListItem.EditFavorites -> "edit"
            is FavoriteListItem.Home -> "home"
            is FavoriteListItem.Work -> "work"
        }
}
