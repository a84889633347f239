package se.talrolor.garraro.data.repositories

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.CameraAngleSetting

/**
 * The map settings, read from the saved preferences at creation. Settings the user never chose
 * fall back to the remote-config defaults, where there are any.
 */
@Singleton
class MapSettingsRepository @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    remoteConfigManager: FirebaseRemoteConfigManager,
) {
    var currentMapType: MapType = sharedPrefManager.getMapType()
        private set

    val cameraAngleSetting: CameraAngleSetting
        get() = sharedPrefManager.getCameraAngleSetting()

    val autoRecenterEnabled: Boolean
        get() = sharedPrefManager.getAutoRecenterEnabled()

    val autoPauseEnabled: Boolean
        get() = sharedPrefManager.autoPauseEnabled ?: false

    val hazardWarnings: StateFlow<Boolean> = MutableStateFlow(
        sharedPrefManager.getHazardWarnings(remoteConfigManager.mapSettingsHazards()?.global ?: false)
    ).asStateFlow()

    val placesVisible: StateFlow<Boolean> = MutableStateFlow(sharedPrefManager.getPlacesVisible(true)).asStateFlow()

    val explorerModeVisible: StateFlow<Boolean> = MutableStateFlow(
        sharedPrefManager.getExplorerModeVisible(remoteConfigManager.explorerToggleDefaultValue())
    ).asStateFlow()

    val pavedSegmentsVisible: StateFlow<Boolean> = MutableStateFlow(sharedPrefManager.getPavedSegmentsVisible() ?: true).asStateFlow()

    val gravelSegmentsVisible: StateFlow<Boolean> = MutableStateFlow(sharedPrefManager.getGravelSegmentsVisible() ?: true).asStateFlow()

    val rainRadarVisible: StateFlow<Boolean> = MutableStateFlow(sharedPrefManager.getRainRadarVisible() ?: false).asStateFlow()

    fun saveMapType(mapType: MapType) {
        sharedPrefManager.setMapType(mapType)
        currentMapType = mapType
    }
}
