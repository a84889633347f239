/*
 * Declares the preference store the app reads and writes. It covers units, onboarding, tracked
 * rides, log upload bookkeeping, navigation and map settings, hazard filters, popup bookkeeping
 * and recent searches. Most settings come as set/get pairs, and many getters return a nullable
 * value, so callers need their own fallback. A few getters take a default argument yet still
 * return a nullable result. Some entries are keyed by a string argument such as a sale tag or
 * route title, and several groups add a clear or remove call beside set and get.
 */
package se.talrolor.garraro.data.managers

import java.util.ArrayList
import se.talrolor.garraro.data.Analytics.AuthProvider
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.CurrentRideTrackingModel
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.ReroutingMode
import se.talrolor.garraro.data.model.RideTrackingUploadState
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.TrackedRideModel
import se.talrolor.garraro.data.model.WaypointPriorityMode
import se.talrolor.garraro.ui.onboarding.OnboardingUserData
import se.talrolor.garraro.ui.routes.SharedPrefFilter

interface IPreferenceHelper {

    fun getCurrentRideId(): String

    fun getDistanceUnit(): DistanceUnit

    fun setDistanceUnit(distanceUnit: DistanceUnit)

    fun setHasProfileImage(boolean: Boolean)

    fun getHasProfileImage(): Boolean

    fun getOnboardingUserData(): OnboardingUserData

    fun setOnboardingUserData(onboardingUserData: OnboardingUserData)

    fun setIsCurrentlyFreeTrial(boolean: Boolean)

    fun getIsCurrentlyFreeTrial(): Boolean

    fun getHasAskedNotificationPermission(): Boolean

    /**
     * The setter takes no argument, so this interface offers no way to set the flag back to false.
     */
    fun setHasAskedNotificationPermission()

    /**
     * Rides are handled three ways: removeRide works by route id, setTrackedRide passes one model,
     * and setRides passes the whole list.
     */
    fun removeRide(routeId: String)

    fun setTrackedRide(trackedRideModel: TrackedRideModel)

    fun setRides(rides: ArrayList<TrackedRideModel>)

    fun getRides(): ArrayList<TrackedRideModel>

    /**
     * The current log file name and the list of uploading log file names are separate entries,
     * each with its own calls.
     */
    fun setCurrentLogFileName(fileName: String)

    fun getCurrentLogFileName(): String

    fun addUploadingLogFileToList(fileName: String)

    fun removeUploadingLogFileInList(fileName: String)

    fun clearCurrentLogFileName()

    fun getUploadingLogFileNames(): List<String>

    fun setRoadType(roadType: RoadType)

    fun getRoadType(): RoadType

    fun setCameraAngleSetting(cameraAngleSetting: CameraAngleSetting)

    fun getCameraAngleSetting(): CameraAngleSetting

    /**
     * Ride session data has a clear call besides set and get, and its getter returns a non-null
     * value.
     */
    fun setRideSessionData(data: RideSessionData)

    fun getRideSessionData(): RideSessionData

    fun clearRideSessionData()

    fun setLatestInfoPopupUid(uid: String)

    fun getLatestInfoPopupUid(): String

    fun setUserCountryInUserLocale(country: String)

    fun getUserCountryInUserLocale(): String

    /**
     * The setter accepts null and the getter returns Int?, so callers must handle a missing value.
     */
    fun setSecondsToHazard(seconds: Int?)

    fun getSecondsToHazard(): Int?

    fun setHazardWarnings(hazardWarnings: Boolean)

    /**
     * The return type stays nullable even though a default is passed in.
     */
    fun getHazardWarnings(defaultHazardWarnings: Boolean): Boolean?

    fun setShowSpeedLimit(boolean: Boolean)

    fun getShowSpeedLimit(): Boolean?

    fun setShowSpeedometer(boolean: Boolean)

    fun getShowSpeedometer(): Boolean?

    fun setVoiceEnabled(boolean: Boolean)

    fun getVoiceEnabled(): Boolean?

    fun setVoiceVolumeLevel(voiceVolume: VoiceVolume)

    fun getVoiceVolumeLevel(): VoiceVolume

    fun setAvoidTolls(boolean: Boolean)

    fun getAvoidTolls(): Boolean?

    fun setAvoidFerries(boolean: Boolean)

    fun getAvoidFerries(): Boolean?

    fun setAvoidUnpaved(boolean: Boolean)

    fun getAvoidUnpaved(): Boolean?

    fun getLastPremiumPopupDate(): Long?

    fun setLastPremiumPopupDate(long: Long)

    /**
     * Sale popup dates are kept per saleTag, unlike the single premium popup date.
     */
    fun setLastSalePopupDate(saleTag: String, long: Long)

    fun getLastSalePopupDate(saleTag: String): Long?

    fun clearCurrentRide()

    /**
     * The current ride getter is nullable and is paired with clearCurrentRide.
     */
    fun setCurrentRide(ride: CurrentRideTrackingModel)

    fun getCurrentRide(): CurrentRideTrackingModel?

    fun getAuthProvider(): AuthProvider?

    fun setAuthProvider(authProvider: AuthProvider)

    fun getMapType(): MapType

    fun setMapType(mapType: MapType)

    /**
     * The setter accepts a null list, but the getter returns a non-null List.
     */
    fun setHasSeenPopups(seenPopups: List<String>?)

    fun getHasSeenPopups(): List<String>

    fun setIsAllowedToShowBatteryOptimization(boolean: Boolean)

    fun getIsAllowedToShowBatteryOptimization(): Boolean?

    fun setPlacesVisible(boolean: Boolean)

    /**
     * Like the hazard warnings getter, this one takes a default yet still returns Boolean?.
     */
    fun getPlacesVisible(default: Boolean): Boolean?

    fun setReroutingMode(reroutingMode: ReroutingMode)

    fun getReroutingMode(): ReroutingMode

    fun setAutoRecenterEnabled(boolean: Boolean)

    fun getAutoRecenterEnabled(): Boolean

    fun setAutoPauseEnabled(boolean: Boolean)

    fun getAutoPauseEnabled(): Boolean?

    fun setCrashDetectionEnabled(boolean: Boolean)
    fun getCrashDetectionEnabled(): Boolean?

    fun setRoutesFilter(sharedPrefFilter: SharedPrefFilter)

    fun getRoutesFilter(): SharedPrefFilter

    /**
     * Hazard types are kept as two separate lists, disabled premium types and enabled types, and
     * each list is set and read whole.
     */
    fun setDisabledPremiumHazardTypes(disabledHazardPremiums: List<HazardType>)

    fun getDisabledPremiumHazardTypes(): List<HazardType>

    fun setEnabledHazardTypes(enabledHazardTypeList: List<HazardType>)

    fun getEnabledHazardTypes(): List<HazardType>

    /**
     * Interactable hazards are stored as plain string ids, not HazardType values.
     */
    fun setInteractableHazardIds(hazardIds: List<String>)

    fun getInteractableHazardIds(): List<String>

    fun setExplorerModeVisible(boolean: Boolean)

    fun getExplorerModeVisible(default: Boolean): Boolean?

    fun setPavedSegmentsVisible(boolean: Boolean)

    fun getPavedSegmentsVisible(): Boolean?

    fun setGravelSegmentsVisible(boolean: Boolean)

    fun getGravelSegmentsVisible(): Boolean?

    fun setRainRadarVisible(boolean: Boolean)

    fun getRainRadarVisible(): Boolean?

    fun setRecentSearches(recentSearched: List<Suggestion>)

    fun getRecentSearches(): List<Suggestion>

    fun setWaypointPriorityMode(waypointPriorityMode: WaypointPriorityMode)

    fun getWaypointPriorityMode(): WaypointPriorityMode

    /**
     * Upload state is keyed by route title rather than a ride id, and each title can be removed on
     * its own.
     */
    fun getRideTrackingUploadState(routeTitle: String): RideTrackingUploadState

    fun setRideTrackingUploadState(routeTitle: String, state: RideTrackingUploadState)

    fun removeRideTrackingUploadState(routeTitle: String)
}
