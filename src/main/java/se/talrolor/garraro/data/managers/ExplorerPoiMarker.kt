package se.talrolor.garraro.data.managers

import androidx.annotation.DrawableRes

/**
 * An explorer marker at the edge of the map's free area: its screen position, the angle it points towards its
 * point, its size and image.
 */
data class ExplorerPoiMarker(
    val id: String,
    val x: Float,
    val y: Float,
    val angle: Float,
    val type: ExplorerType,
    val iconSize: Float,
    @DrawableRes val imageId: Int,
)
