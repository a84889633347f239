/*
 * Mirrors four settings (map type, camera angle, auto recenter and auto pause) in local flows that
 * are seeded from the repository at construction; each of their setters saves to the repository
 * first and then sets the flow. The six visibility values are the repository's own objects, and
 * their setters only save, so the screen sees those changes only through the repository. Feature
 * flags are asked of remote config on every call, except for the map type list, which is filtered
 * once.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

/**
 * The map settings as the settings screen shows and changes them; each change is saved at once, and the map follows
 * the repository. Options of features that remote config turns off are not offered; the topographic map is premium.
 */
@HiltViewModel
class MapSettingsViewModel @Inject constructor(
    private val mapSettingsRepository: MapSettingsRepository,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine,
    hazardWarningsRepository: HazardWarningsRepository,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
    trackingStateMachine: TrackingStateMachine,
) : ViewModel() {

    /**
     * The repository's premium flow; isLocked reads its current value by default.
     */
    val isPremium: StateFlow<Boolean> = premiumSubscriptionRepository.isPremium()

    /**
     * Built once: TOPOGRAPHIC is kept only if remote config enables it at construction, and every
     * other type is always kept. A later config change leaves this list as it is.
     */
    val mapTypes = MapType.entries.filter { it != MapType.TOPOGRAPHIC || firebaseRemoteConfigManager.topographicMapEnabled() }

    /**
     * After construction only selectMapType writes this flow, and the three flows below follow the
     * same rule with their own setters.
     */
    private val _mapType = MutableStateFlow(mapSettingsRepository.currentMapType)
    val mapType: StateFlow<MapType> = _mapType.asStateFlow()

    private val _cameraAngleSetting = MutableStateFlow(mapSettingsRepository.cameraAngleSetting)
    val cameraAngleSetting: StateFlow<CameraAngleSetting> = _cameraAngleSetting.asStateFlow()

    private val _autoRecenterEnabled = MutableStateFlow(mapSettingsRepository.autoRecenterEnabled)
    val autoRecenterEnabled: StateFlow<Boolean> = _autoRecenterEnabled.asStateFlow()

    private val _autoPauseEnabled = MutableStateFlow(mapSettingsRepository.autoPauseEnabled)
    val autoPauseEnabled: StateFlow<Boolean> = _autoPauseEnabled.asStateFlow()

    /**
     * These are the same objects as the repository's, not local copies, so the setters below need
     * not touch anything here.
     */
    val placesVisible = mapSettingsRepository.placesVisible
    val explorerModeVisible = mapSettingsRepository.explorerModeVisible
    val pavedSegmentsVisible = mapSettingsRepository.pavedSegmentsVisible
    val gravelSegmentsVisible = mapSettingsRepository.gravelSegmentsVisible
    val rainRadarVisible = mapSettingsRepository.rainRadarVisible
    val hazardWarnings = mapSettingsRepository.hazardWarnings

    /**
     * Each of these four asks remote config anew, so a call gives the flag as it stands at that
     * moment.
     */
    fun isPlacesEnabled() = firebaseRemoteConfigManager.placesEnabled()

    fun isExplorerFeatureEnabled() = firebaseRemoteConfigManager.isExplorerFeatureEnabled()

    fun isSegmentsEnabled() = firebaseRemoteConfigManager.segmentsEnabled()

    fun isRainMapEnabled() = firebaseRemoteConfigManager.rainMapEnabled()

    /**
     * Example: TOPOGRAPHIC with isPremium false is locked, while any other type, or TOPOGRAPHIC
     * for a premium rider, is not. A caller that collects isPremium can pass its own value so the
     * lock matches what it shows.
     */
    fun isLocked(mapType: MapType, isPremium: Boolean = this.isPremium.value) = mapType == MapType.TOPOGRAPHIC && !isPremium

    /**
     * False when the map type is premium and the rider is not: nothing changes.
     */
    fun selectMapType(mapType: MapType): Boolean {
        if (isLocked(mapType)) return false
        // Saving comes before the flow update, so if saving throws, the flow keeps the old type.
        mapSettingsRepository.saveMapType(mapType)
        _mapType.value = mapType
        return true
    }

    fun selectCameraAngleSetting(cameraAngleSetting: CameraAngleSetting) {
        // Assigning the repository property is the save, and the flow is set after it, as in
        // selectMapType.
        mapSettingsRepository.cameraAngleSetting = cameraAngleSetting
        _cameraAngleSetting.value = cameraAngleSetting
    }

    fun setAutoRecenterEnabled(enabled: Boolean) {
        mapSettingsRepository.autoRecenterEnabled = enabled
        _autoRecenterEnabled.value = enabled
    }

    fun setAutoPauseEnabled(enabled: Boolean) {
        mapSettingsRepository.autoPauseEnabled = enabled
        _autoPauseEnabled.value = enabled
    }

    fun setPlacesVisible(visible: Boolean) = mapSettingsRepository.savePlacesVisible(visible)

    fun setExplorerModeVisible(visible: Boolean) = mapSettingsRepository.saveExplorerModeVisible(visible)

    fun setPavedSegmentsVisible(visible: Boolean) = mapSettingsRepository.savePavedSegmentsVisible(visible)

    fun setGravelSegmentsVisible(visible: Boolean) = mapSettingsRepository.saveGravelSegmentsVisible(visible)

    fun setRainRadarVisible(visible: Boolean) = mapSettingsRepository.saveRainRadarVisible(visible)

    fun setHazardWarnings(enabled: Boolean) = mapSettingsRepository.saveHazardWarnings(enabled)
}
