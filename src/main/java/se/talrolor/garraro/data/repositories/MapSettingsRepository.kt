/*
 * Holds the map settings: the map type in a field, camera angle, auto-recenter and auto-pause
 * straight in the preferences, and the layer toggles as state flows for observers.
 */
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
 * The map settings, read from the saved preferences at creation and saved there when the map's settings screen
 * changes them. Settings the user never chose fall back to the remote-config defaults, where there are any.
 */
@Singleton
class MapSettingsRepository @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    remoteConfigManager: FirebaseRemoteConfigManager,
) {
    /**
     * Read once at creation and then held in memory; only saveMapType changes it, writing the
     * preference first.
     */
    var currentMapType: MapType = sharedPrefManager.getMapType()
        private set

    /**
     * Has no field of its own: each read and each write goes straight to the preferences, so it
     * always matches the stored value.
     */
    var cameraAngleSetting: CameraAngleSetting
        get() = sharedPrefManager.getCameraAngleSetting()
        set(value) = sharedPrefManager.setCameraAngleSetting(value)

    /**
     * Like cameraAngleSetting, this is backed only by the preferences on every access.
     */
    var autoRecenterEnabled: Boolean
        get() = sharedPrefManager.getAutoRecenterEnabled()
        set(value) = sharedPrefManager.setAutoRecenterEnabled(value)

    /**
     * A preference that was never written reads as null here and gives false.
     */
    var autoPauseEnabled: Boolean
        get() = sharedPrefManager.autoPauseEnabled ?: false
        set(value) = sharedPrefManager.setAutoPauseEnabled(value)

    /**
     * When the user never chose, the default is the remote-config global hazards flag; with no
     * hazards config at all it is false.
     */
    private val _hazardWarnings = MutableStateFlow(
        sharedPrefManager.getHazardWarnings(remoteConfigManager.mapSettingsHazards()?.global ?: false)
    )
    val hazardWarnings: StateFlow<Boolean> = _hazardWarnings.asStateFlow()

    /**
     * Places are shown unless the user turned them off.
     */
    private val _placesVisible = MutableStateFlow(sharedPrefManager.getPlacesVisible(true))
    val placesVisible: StateFlow<Boolean> = _placesVisible.asStateFlow()

    /**
     * Defaults to the remote-config explorer toggle value.
     */
    private val _explorerModeVisible = MutableStateFlow(
        sharedPrefManager.getExplorerModeVisible(remoteConfigManager.explorerToggleDefaultValue())
    )
    val explorerModeVisible: StateFlow<Boolean> = _explorerModeVisible.asStateFlow()

    /**
     * An unset preference shows the paved segments; gravel below works the same way.
     */
    private val _pavedSegmentsVisible = MutableStateFlow(sharedPrefManager.getPavedSegmentsVisible() ?: true)
    val pavedSegmentsVisible: StateFlow<Boolean> = _pavedSegmentsVisible.asStateFlow()

    private val _gravelSegmentsVisible = MutableStateFlow(sharedPrefManager.getGravelSegmentsVisible() ?: true)
    val gravelSegmentsVisible: StateFlow<Boolean> = _gravelSegmentsVisible.asStateFlow()

    /**
     * The rain radar stays hidden until the user turns it on.
     */
    private val _rainRadarVisible = MutableStateFlow(sharedPrefManager.getRainRadarVisible() ?: false)
    val rainRadarVisible: StateFlow<Boolean> = _rainRadarVisible.asStateFlow()

    /**
     * The map type has no flow, so callers must read currentMapType again to see the change.
     */
    fun saveMapType(mapType: MapType) {
        sharedPrefManager.setMapType(mapType)
        currentMapType = mapType
    }

    /**
     * Each save method writes the preference first and then the in-memory value, so the next
     * launch starts from what was saved and current collectors see the change now.
     */
    fun saveHazardWarnings(enabled: Boolean) {
        sharedPrefManager.setHazardWarnings(enabled)
        _hazardWarnings.value = enabled
    }

    fun savePlacesVisible(visible: Boolean) {
        sharedPrefManager.setPlacesVisible(visible)
        _placesVisible.value = visible
    }

    fun saveExplorerModeVisible(visible: Boolean) {
        sharedPrefManager.setExplorerModeVisible(visible)
        _explorerModeVisible.value = visible
    }

    fun savePavedSegmentsVisible(visible: Boolean) {
        sharedPrefManager.setPavedSegmentsVisible(visible)
        _pavedSegmentsVisible.value = visible
    }

    fun saveGravelSegmentsVisible(visible: Boolean) {
        sharedPrefManager.setGravelSegmentsVisible(visible)
        _gravelSegmentsVisible.value = visible
    }

    fun saveRainRadarVisible(visible: Boolean) {
        sharedPrefManager.setRainRadarVisible(visible)
        _rainRadarVisible.value = visible
    }
}
