/*
 * Turns each emitted list of favorite locations into list rows and forwards them downstream. Every
 * emission gives the current-location row, a Home and a Work row, one row per custom favorite in
 * input order, then the add row, plus the edit row only when a Home, Work or Custom favorite
 * exists.
 */
package se.talrolor.garraro.ui.planroute

import kotlinx.coroutines.flow.FlowCollector
import se.talrolor.garraro.data.model.FavoriteLocation

internal class FavoritesListMapCollector(
    private val downstream: FlowCollector<List<FavoriteListItem>>,
) : FlowCollector<List<FavoriteLocation>> {

    override suspend fun emit(value: List<FavoriteLocation>) {
        val fixedFavorites = listOf(
            FavoriteListItem.CurrentLocation,
            FavoriteListItem.Home(value.firstOrNull { it is FavoriteLocation.Home }),
            FavoriteListItem.Work(value.firstOrNull { it is FavoriteLocation.Work }),
        )
        val customFavorites = value.mapNotNull { (it as? FavoriteLocation.Custom)?.let { c ->
            FavoriteListItem.Custom(
                c
            ) } }
        val editFavorites = if (customFavorites.isEmpty() &&
            value.none { it is FavoriteLocation.Home || it is FavoriteLocation.Work }) {
            listOf(FavoriteListItem.AddFavorite)
        } else {
            listOf(FavoriteListItem.AddFavorite, FavoriteListItem.EditFavorites)
        }
        val mappedValue = fixedFavorites + customFavorites + editFavorites
        downstream.emit(mappedValue)
    }
}
