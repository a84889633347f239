package se.talrolor.garraro.data.managers

import se.talrolor.garraro.data.model.Coordinate

/**
 * A point explorer mode can show a marker for. The type's prefix keeps the marker ids of different providers apart.
 */
data class ExplorerPoi(
    val id: String,
    val coordinate: Coordinate,
    val type: ExplorerType,
) {
    val markerId: String
        get() = type.idPrefix + id
}
