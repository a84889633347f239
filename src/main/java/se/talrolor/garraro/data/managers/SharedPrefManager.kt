/*
 * Gives typed access to the default shared preferences, where each setter writes through the
 * androidx edit extension, which applies the change without waiting for the disk. Enum settings
 * are stored by entry name and matched back against the entries, so a name no entry matches reads
 * as the getter's fallback. Lists of strings or suggestions are stored as one JSON array string,
 * and hazard types and hazard ids as string sets. Nullable Boolean and Long getters use contains
 * to tell "never written" from a stored false or zero, so callers can apply their own defaults.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.getDistanceUnitFromString

/**
 * The app's settings and small saved state, in the default shared preferences (which sign-out
 * clears). Getters of settings the user never chose return null or the given default.
 */
@Singleton
class SharedPrefManager @Inject constructor(
    @ApplicationContext context: Context,
) {
    /**
     * The one store every accessor below reads and writes, opened on the application context.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * ignoreUnknownKeys lets a stored JSON element keep decoding when it carries keys the current
     * element class does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Read and written as a whole JSON array, so assigning a list with a name already in it stores
     * that name twice.
     */
    var hasSeenPopups: List<String>
        get() = getList(HAS_SEEN_POPUPS, String.serializer())
        set(value) = putList(HAS_SEEN_POPUPS, String.serializer(), value)

    /**
     * Decoded anew on every read, so callers get a fresh list and must assign it back for a change
     * to be saved.
     */
    var recentSearches: List<Suggestion>
        get() = getList(RECENT_SEARCHES, Suggestion.serializer())
        set(value) = putList(RECENT_SEARCHES, Suggestion.serializer(), value)

    /**
     * Null until setAutoPauseEnabled has run once, so the caller picks the default.
     */
    val autoPauseEnabled: Boolean?
        get() = getBooleanOrNull(AUTO_PAUSE_ENABLED)

    /**
     * Only read here: false when the key was never written.
     */
    val hasProfileImage: Boolean
        get() = preferences.getBoolean(HAS_PROFILE_IMAGE, false)

    var isCurrentlyFreeTrial: Boolean
        get() = preferences.getBoolean(IS_CURRENTLY_FREE_TRIAL, false)
        set(value) = preferences.edit { putBoolean(IS_CURRENTLY_FREE_TRIAL, value) }

    var hasAskedNotificationPermission: Boolean
        get() = preferences.getBoolean(HAS_ASKED_NOTIFICATION_PERMISSION, false)
        set(value) = preferences.edit { putBoolean(HAS_ASKED_NOTIFICATION_PERMISSION, value) }

    /**
     * Null until the setter below has stored a value.
     */
    fun getIsAllowedToShowBatteryOptimization(): Boolean? =
        getBooleanOrNull(IS_ALLOWED_TO_SHOW_BATTERY_OPTIMIZATION)

    fun setIsAllowedToShowBatteryOptimization(boolean: Boolean) =
        preferences.edit { putBoolean(IS_ALLOWED_TO_SHOW_BATTERY_OPTIMIZATION, boolean) }

    /**
     * Null when the key is absent; otherwise the string is handed to
     * RideSessionData.parseFromSharedPref, the counterpart of toSharedPref below.
     */
    fun getRideSessionData(): RideSessionData? =
        preferences.getString(RIDE_SESSION_DATA, null)?.let { RideSessionData.parseFromSharedPref(it) }

    fun setRideSessionData(data: RideSessionData) =
        preferences.edit { putString(RIDE_SESSION_DATA, data.toSharedPref()) }

    /**
     * Removes the key, so getRideSessionData returns null afterwards.
     */
    fun clearRideSessionData() = preferences.edit { remove(RIDE_SESSION_DATA) }

    fun getCurrentLogFileName(): String? = preferences.getString(CURRENT_LOG_FILE_NAME, null)

    fun setCurrentLogFileName(fileName: String) =
        preferences.edit { putString(CURRENT_LOG_FILE_NAME, fileName) }

    fun clearCurrentLogFileName() = preferences.edit { remove(CURRENT_LOG_FILE_NAME) }

    fun getUploadingLogFileNames(): List<String> = getList(UPLOADING_LOG_FILE_NAMES, String.serializer())

    /**
     * Reads the list, appends and writes it back, without checking for duplicates: ["a"] plus "a"
     * stores ["a","a"].
     */
    fun addUploadingLogFileToList(fileName: String) =
        putList(UPLOADING_LOG_FILE_NAMES, String.serializer(), getUploadingLogFileNames() + fileName)

    /**
     * List minus removes only the first equal element: ["a","a"] minus "a" leaves ["a"].
     */
    fun removeUploadingLogFileInList(fileName: String) =
        putList(UPLOADING_LOG_FILE_NAMES, String.serializer(), getUploadingLogFileNames() - fileName)

    /**
     * Reads under the key DistanceUnit declares and falls back to KILOMETER when
     * getDistanceUnitFromString returns null.
     */
    fun getDistanceUnit(): DistanceUnit =
        getDistanceUnitFromString(preferences.getString(DistanceUnit.sharedPrefKey, null)) ?: DistanceUnit.KILOMETER

    /**
     * Matches the stored name against MapType entries; an absent key or a name no entry has gives
     * DEFAULT.
     */
    fun getMapType(): MapType =
        preferences.getString(MAP_TYPE, null)?.let { name -> MapType.entries.find { it.name == name } }
            ?: MapType.DEFAULT

    /**
     * Stores the entry name, so renaming an entry makes the saved choice read back as DEFAULT.
     */
    fun setMapType(mapType: MapType) = preferences.edit { putString(MAP_TYPE, mapType.name) }

    /**
     * Same name lookup as getMapType, falling back to FAST.
     */
    fun getRoadType(): RoadType =
        preferences.getString(ROAD_TYPE, null)?.let { name -> RoadType.entries.find { it.name == name } }
            ?: RoadType.FAST

    fun setRoadType(roadType: RoadType) = preferences.edit { putString(ROAD_TYPE, roadType.name) }

    /**
     * The three avoid-options read null until set, so routing can use its own default.
     */
    fun getAvoidTolls(): Boolean? = getBooleanOrNull(AVOID_TOLLS)

    fun setAvoidTolls(boolean: Boolean) = preferences.edit { putBoolean(AVOID_TOLLS, boolean) }

    fun getAvoidFerries(): Boolean? = getBooleanOrNull(AVOID_FERRIES)

    fun setAvoidFerries(boolean: Boolean) = preferences.edit { putBoolean(AVOID_FERRIES, boolean) }

    fun getAvoidUnpaved(): Boolean? = getBooleanOrNull(AVOID_UNPAVED)

    fun setAvoidUnpaved(boolean: Boolean) = preferences.edit { putBoolean(AVOID_UNPAVED, boolean) }

    /**
     * Same name lookup, falling back to CLASSIC.
     */
    fun getCameraAngleSetting(): CameraAngleSetting =
        preferences.getString(CAMERA_ANGLE_SETTING, null)
            ?.let { name -> CameraAngleSetting.entries.find { it.name == name } }
            ?: CameraAngleSetting.CLASSIC

    fun setCameraAngleSetting(cameraAngleSetting: CameraAngleSetting) =
        preferences.edit { putString(CAMERA_ANGLE_SETTING, cameraAngleSetting.name) }

    /**
     * The caller's default applies only while the key was never written; once set, the stored
     * value wins.
     */
    fun getHazardWarnings(defaultHazardWarnings: Boolean): Boolean =
        preferences.getBoolean(HAZARD_WARNINGS, defaultHazardWarnings)

    fun setHazardWarnings(hazardWarnings: Boolean) = preferences.edit { putBoolean(HAZARD_WARNINGS, hazardWarnings) }

    fun getPlacesVisible(default: Boolean): Boolean = preferences.getBoolean(PLACES_VISIBLE, default)

    fun setPlacesVisible(boolean: Boolean) = preferences.edit { putBoolean(PLACES_VISIBLE, boolean) }

    fun getExplorerModeVisible(default: Boolean): Boolean =
        preferences.getBoolean(EXPLORER_MODE_VISIBLE, default)

    fun setExplorerModeVisible(boolean: Boolean) = preferences.edit { putBoolean(EXPLORER_MODE_VISIBLE, boolean) }

    fun getPavedSegmentsVisible(): Boolean? = getBooleanOrNull(PAVED_SEGMENTS_VISIBLE)

    fun setPavedSegmentsVisible(boolean: Boolean) = preferences.edit { putBoolean(PAVED_SEGMENTS_VISIBLE, boolean) }

    fun getGravelSegmentsVisible(): Boolean? = getBooleanOrNull(GRAVEL_SEGMENTS_VISIBLE)

    fun setGravelSegmentsVisible(boolean: Boolean) = preferences.edit { putBoolean(GRAVEL_SEGMENTS_VISIBLE, boolean) }

    fun getRainRadarVisible(): Boolean? = getBooleanOrNull(RAIN_RADAR_VISIBLE)

    fun setRainRadarVisible(boolean: Boolean) = preferences.edit { putBoolean(RAIN_RADAR_VISIBLE, boolean) }

    /**
     * True when never set, unlike the nullable layer toggles above.
     */
    fun getAutoRecenterEnabled(): Boolean = preferences.getBoolean(AUTO_RECENTER_ENABLED, true)

    fun setAutoRecenterEnabled(boolean: Boolean) = preferences.edit { putBoolean(AUTO_RECENTER_ENABLED, boolean) }

    fun setAutoPauseEnabled(boolean: Boolean) = preferences.edit { putBoolean(AUTO_PAUSE_ENABLED, boolean) }

    /**
     * StartupPopupManager compares this with the remote popup's uid; null means no popup has been
     * shown yet.
     */
    fun getLatestInfoPopupUid(): String? = preferences.getString(LATEST_INFO_POPUP_UID, null)

    fun setLatestInfoPopupUid(uid: String) = preferences.edit { putString(LATEST_INFO_POPUP_UID, uid) }

    /**
     * Each sale tag has its own key: tag "spring" reads "lastSalePopupDate_spring"; null when that
     * sale was never shown.
     */
    fun getLastSalePopupDate(saleTag: String): Long? = getLongOrNull(LAST_SALE_POPUP_DATE + saleTag)

    /**
     * StartupPopupManager writes System.currentTimeMillis here, so the value is epoch
     * milliseconds.
     */
    fun setLastSalePopupDate(saleTag: String, long: Long) =
        preferences.edit { putLong(LAST_SALE_POPUP_DATE + saleTag, long) }

    /** All types until the rider chooses. */
    fun getEnabledHazardTypes(): List<HazardType> = getHazardTypes(ENABLED_HAZARD_TYPES) ?: HazardType.entries

    /**
     * Saved as a set of names, so order and duplicates are lost; reads come back in HazardType
     * declaration order.
     */
    fun setEnabledHazardTypes(enabledHazardTypeList: List<HazardType>) = setHazardTypes(ENABLED_HAZARD_TYPES, enabledHazardTypeList)

    /**
     * Empty when never set, unlike the enabled list, which defaults to all types.
     */
    fun getDisabledPremiumHazardTypes(): List<HazardType> = getHazardTypes(DISABLED_PREMIUM_HAZARD_TYPES).orEmpty()

    fun setDisabledPremiumHazardTypes(disabledHazardPremiums: List<HazardType>) =
        setHazardTypes(DISABLED_PREMIUM_HAZARD_TYPES, disabledHazardPremiums)

    /**
     * Stored as a string set: duplicate ids collapse to one and the returned order is not the
     * order saved.
     */
    fun getInteractableHazardIds(): List<String> = preferences.getStringSet(INTERACTABLE_HAZARD_IDS, null).orEmpty().toList()

    fun setInteractableHazardIds(hazardIds: List<String>) =
        preferences.edit { putStringSet(INTERACTABLE_HAZARD_IDS, hazardIds.toSet()) }

    /**
     * Null when the key is absent, which lets getEnabledHazardTypes tell "never chosen" from an
     * empty choice; names that are no longer entries are dropped.
     */
    private fun getHazardTypes(key: String) =
        preferences.getStringSet(key, null)?.let { names -> HazardType.entries.filter { it.name in names } }

    private fun setHazardTypes(key: String, types: List<HazardType>) =
        preferences.edit { putStringSet(key, types.map { it.name }.toSet()) }

    /**
     * getBoolean alone cannot report absence, so contains decides; the false default is never
     * returned.
     */
    private fun getBooleanOrNull(key: String): Boolean? =
        if (preferences.contains(key)) preferences.getBoolean(key, false) else null

    /**
     * Same contains check as getBooleanOrNull, so a stored 0 stays distinct from "never set".
     */
    private fun getLongOrNull(key: String): Long? =
        if (preferences.contains(key)) preferences.getLong(key, 0L) else null

    /**
     * An absent key or a string that fails to decode both give an empty list; runCatching drops
     * the decoding error, and the next putList overwrites the bad value.
     */
    private fun <T> getList(key: String, serializer: KSerializer<T>): List<T> =
        preferences.getString(key, null)
            ?.let { runCatching { json.decodeFromString(ListSerializer(serializer), it) }.getOrNull() }
            ?: emptyList()

    /**
     * Replaces the whole stored array with the encoded list.
     */
    private fun <T> putList(key: String, serializer: KSerializer<T>, list: List<T>) =
        preferences.edit { putString(key, json.encodeToString(ListSerializer(serializer), list)) }

    /**
     * Key strings for the stored values; changing one leaves data saved under the old key unread.
     */
    companion object {
        private const val HAS_SEEN_POPUPS = "hasSeenPopups"
        private const val RECENT_SEARCHES = "recentSearches"
        private const val AUTO_PAUSE_ENABLED = "autoPauseEnabled"
        private const val HAS_PROFILE_IMAGE = "hasProfileImage"
        private const val IS_CURRENTLY_FREE_TRIAL = "isCurrentlyFreeTrial"
        private const val ENABLED_HAZARD_TYPES = "enabledHazardTypes"
        private const val DISABLED_PREMIUM_HAZARD_TYPES = "disabledPremiumHazardTypes"
        private const val INTERACTABLE_HAZARD_IDS = "interactableHazardIds"
        private const val HAS_ASKED_NOTIFICATION_PERMISSION = "hasAskedNotificationPermission"
        private const val IS_ALLOWED_TO_SHOW_BATTERY_OPTIMIZATION = "isAllowedToShowBatteryOptimization"
        private const val RIDE_SESSION_DATA = "rideSessionData"
        private const val CURRENT_LOG_FILE_NAME = "currentLogFileName"
        private const val UPLOADING_LOG_FILE_NAMES = "uploadingLogFileNames"
        private const val MAP_TYPE = "mapType"
        private const val CAMERA_ANGLE_SETTING = "cameraAngleSetting"
        private const val ROAD_TYPE = "roadType"
        private const val AVOID_TOLLS = "avoidTolls"
        private const val AVOID_FERRIES = "avoidFerries"
        private const val AVOID_UNPAVED = "avoidUnpaved"
        private const val HAZARD_WARNINGS = "hazardWarnings"
        private const val PLACES_VISIBLE = "placesVisible"
        private const val EXPLORER_MODE_VISIBLE = "explorerModeVisible"
        private const val PAVED_SEGMENTS_VISIBLE = "pavedSegmentsVisible"
        private const val RAIN_RADAR_VISIBLE = "rainRadarVisible"
        private const val GRAVEL_SEGMENTS_VISIBLE = "gravelSegmentsVisible"
        private const val AUTO_RECENTER_ENABLED = "autoRecenterEnabled"
        private const val LATEST_INFO_POPUP_UID = "latestInfoPopupUid"
        /**
         * Prefix only: the trailing underscore separates it from the sale tag appended in the
         * sale-date accessors.
         */
        private const val LAST_SALE_POPUP_DATE = "lastSalePopupDate_"
    }
}
