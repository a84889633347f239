/*
 * Bundles a favorite type with an optional name, coordinate and favorite location being edited;
 * only the type lacks a default.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.FavoriteType

data class FavoriteAlertData(
    val favoriteType: FavoriteType,
    val name: String = "",
    val coordinate: Coordinate? = null,
    val editingFavoriteLocation: FavoriteLocation? = null
)
