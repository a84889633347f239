package se.talrolor.garraro.data.utils

import com.mapbox.maps.ScreenCoordinate

/**
 * The screen outline explorer markers sit on (clear of the controls), the box beyond which a point counts as off
 * screen, and the centre markers point from.
 */
data class ExplorerPerimeters(
    val border: List<ScreenCoordinate>,
    val barrier: List<ScreenCoordinate>,
    val mapVisualCenter: ScreenCoordinate?,
)
