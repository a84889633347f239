/*
 * Adds a Mapbox raster source and layer for topographic tiles to a style and takes them out again.
 * The tile URL template is read from remote config each time the layer is added, so a changed
 * template applies on the next add after a remove. Adding is skipped when the layer id already
 * exists in the style.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.rasterSource
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.utils.getRoadLabelLayerId

/**
 * Puts the topographic raster tiles (their URL template from remote config) under the road labels.
 */
@Singleton
class TopographicMapManager @Inject constructor(
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
) {
    companion object {
        const val TOPOGRAPHIC_SOURCE_ID = "TOPOGRAPHIC_SOURCE_ID"
        const val TOPOGRAPHIC_RASTER_LAYER_ID = "TOPOGRAPHIC_RASTER_LAYER_ID"
        /**
         * Pixel size of one tile, handed to the raster source.
         */
        private const val TILE_SIZE = 256L
    }

    fun addTopographicToMapStyle(style: Style) {
        if (style.styleLayerExists(TOPOGRAPHIC_RASTER_LAYER_ID)) return
        style.addSource(
            rasterSource(TOPOGRAPHIC_SOURCE_ID) {
                tiles(listOf(firebaseRemoteConfigManager.topographicMapSource()))
                tileSize(TILE_SIZE)
            }
        )
        // Inserted below the road label layer found by getRoadLabelLayerId, so labels are drawn
        // over the tiles.
        style.addLayerBelow(rasterLayer(TOPOGRAPHIC_RASTER_LAYER_ID, TOPOGRAPHIC_SOURCE_ID) {}, getRoadLabelLayerId(style))
    }

    fun removeTopographicFromMapStyle(style: Style) {
        // The layer goes first because Mapbox does not remove a source that a layer still uses.
        style.removeStyleLayer(TOPOGRAPHIC_RASTER_LAYER_ID)
        style.removeStyleSource(TOPOGRAPHIC_SOURCE_ID)
    }
}
