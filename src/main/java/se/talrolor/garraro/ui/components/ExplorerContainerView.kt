/*
 * Places one image per marker in a full-screen Box, so a marker's x and y are pixels from that
 * Box's top-left corner. Later markers in the list are drawn over earlier ones.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import se.talrolor.garraro.data.managers.ExplorerPoiMarker

/**
 * Explorer markers over the map: each centred on its screen position (px), turned towards its point,
 * and selected by a tap.
 */
@Composable
fun ExplorerContainerView(
    explorerMarkers: List<ExplorerPoiMarker>,
    onTap: (ExplorerPoiMarker) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        explorerMarkers.forEach { marker ->
            key(marker.id) {
                Image(
                    painter = painterResource(marker.imageId),
                    contentDescription = marker.id,
                    modifier = Modifier
                        .offset {
                            // Subtracting half the icon size in px recentres the image on its
                            // point: a 40dp icon at density 2 is 80px, so a marker at x = 300 is
                            // placed from 260.
                            val half = marker.iconSize.dp.toPx() / 2
                            IntOffset((marker.x - half).roundToInt(), (marker.y - half).roundToInt())
                        }
                        .size(marker.iconSize.dp)
                        .rotate(marker.angle)
                        .clickable { onTap(marker) },
                )
            }
        }
    }
}
