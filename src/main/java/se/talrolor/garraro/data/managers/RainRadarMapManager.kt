package se.talrolor.garraro.data.managers

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.rasterSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/**
 * Shows the newest rain radar frame over the map while rain radar is on (remote config and the
 * map setting), and fetches a new frame every few minutes while the app is in front.
 */
@Singleton
class RainRadarMapManager @Inject constructor(
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val rainRadarApiManager: RainRadarApiManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {
    companion object {
        const val RAIN_SOURCE_ID = "RAIN_SOURCE_ID"
        const val RAIN_RASTER_LAYER_ID = "RAIN_RASTER_LAYER_ID"
        private const val RAIN_OPACITY = 0.6
        private const val REFRESH_INTERVAL_MILLIS = 5 * 60 * 1000L
    }

    private var rainRadarVisibleJob: Job? = null
    private var refreshJob: Job? = null

    /**
     * Each new style gets its own observer; the one of the previous style stops.
     */
    fun observeRainRadarVisible(style: Style) {
        rainRadarVisibleJob?.cancel()
        rainRadarVisibleJob = CoroutineScope(dispatcher).launch {
            combine(mapSettingsRepository.rainRadarVisible, rainRadarApiManager.radarTileUrl) { visible, tileUrl ->
                Pair(visible && firebaseRemoteConfigManager.rainMapEnabled(), tileUrl)
            }.collect { (isShown, tileUrl) ->
                // The first frame is fetched as soon as the radar is shown.
                if (isShown && tileUrl == null) rainRadarApiManager.fetchLatestRadar()
                withContext(mainDispatcher) { showRainRadar(style, tileUrl.takeIf { isShown }) }
            }
        }
    }

    fun onAppResume() {
        refreshJob?.cancel()
        refreshJob = CoroutineScope(dispatcher).launch {
            while (true) {
                if (mapSettingsRepository.rainRadarVisible.value && firebaseRemoteConfigManager.rainMapEnabled()) {
                    rainRadarApiManager.fetchLatestRadar()
                }
                delay(REFRESH_INTERVAL_MILLIS)
            }
        }
    }

    fun onAppPause() {
        refreshJob?.cancel()
    }

    /**
     * A new frame replaces the old layer; a null tile URL removes it.
     */
    private fun showRainRadar(style: Style, tileUrl: String?) {
        style.removeStyleLayer(RAIN_RASTER_LAYER_ID)
        style.removeStyleSource(RAIN_SOURCE_ID)
        tileUrl ?: return
        style.addSource(
            rasterSource(RAIN_SOURCE_ID) {
                tiles(listOf(tileUrl))
                tileSize(RainRadarApiManager.TILE_SIZE.toLong())
            }
        )
        style.addLayer(rasterLayer(RAIN_RASTER_LAYER_ID, RAIN_SOURCE_ID) { rasterOpacity(RAIN_OPACITY) })
    }
}
