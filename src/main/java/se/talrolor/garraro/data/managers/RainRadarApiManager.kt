/*
 * fetchLatestRadar runs a RainViewer request in a new coroutine and picks the past frame with the
 * largest time. It publishes that frame's tile URL template through radarTileUrl, which stays null
 * until a fetch succeeds.
 */
package se.talrolor.garraro.data.managers

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.RainViewerAPI
import timber.log.Timber

/**
 * Keeps the tile URL template of the newest rain radar frame RainViewer has published.
 */
@Singleton
class RainRadarApiManager @Inject constructor(
    private val rainViewerAPI: RainViewerAPI,
    private val dispatcher: CoroutineDispatcher,
) {
    private val _radarTileUrl = MutableStateFlow<String?>(null)
    val radarTileUrl: StateFlow<String?> = _radarTileUrl.asStateFlow()

    /**
     * A failed fetch keeps the last known frame.
     */
    fun fetchLatestRadar() {
        CoroutineScope(dispatcher).launch {
            try {
                val weatherMaps = rainViewerAPI.getWeatherMaps().body() ?: return@launch
                // maxByOrNull gives null for an empty past list, so the previous URL stays.
                val newestFrame = weatherMaps.radar.past.maxByOrNull { it.time } ?: return@launch
                // The {z}/{x}/{y} placeholders are left for the map to fill in per tile.
                _radarTileUrl.value = "${weatherMaps.host}${newestFrame.path}/$TILE_SIZE/{z}/{x}/{y}/$COLOR_SCHEME/1_1.png"
            } catch (e: Exception) {
                Timber.tag("RainRadarApiManager").d("failed fetchLatestRadar e: $e")
            }
        }
    }

    companion object {
        /**
         * Also given to the raster source in RainRadarMapManager, so the tiles requested and the
         * size the map expects stay the same.
         */
        const val TILE_SIZE = 256
        private const val COLOR_SCHEME = 2
    }
}
