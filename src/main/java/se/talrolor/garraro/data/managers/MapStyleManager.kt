package se.talrolor.garraro.data.managers

import android.content.Context
import android.content.res.Configuration
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/**
 * Style URIs of the map types: the light, dark and satellite styles come from remote config, with
 * Mapbox's own styles when it has none. The default map type follows the system's night mode, and
 * the topographic type is drawn over the light style.
 */
@Singleton
class MapStyleManager @Inject constructor(
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val mapSettingsRepository: MapSettingsRepository,
) {
    companion object {
        private const val LIGHT_STYLE = "mapbox://styles/mapbox/light-v11"
        private const val DARK_STYLE = "mapbox://styles/mapbox/dark-v11"
        private const val SATELLITE_STYLE = "mapbox://styles/mapbox/satellite-streets-v12"
    }

    fun getMapStyleForMapType(mapType: MapType, isNightMode: Boolean = false): String {
        val mapStyles = firebaseRemoteConfigManager.mapStyles()
        val light = mapStyles?.light ?: LIGHT_STYLE
        return when (mapType) {
            MapType.LIGHT, MapType.TOPOGRAPHIC -> light
            MapType.SATELLITE -> mapStyles?.satellite ?: SATELLITE_STYLE
            else -> if (isNightMode) mapStyles?.dark ?: DARK_STYLE else light
        }
    }

    fun getCurrentMapStyleUri(context: Context): String {
        val isNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        return getMapStyleForMapType(mapSettingsRepository.currentMapType, isNightMode)
    }
}
