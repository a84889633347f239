/*
 * Exposes route-planning, hazard, permission, ride-session and explorer-mode state to a route
 * preview screen, and forwards the screen's actions to the injected managers and repositories.
 * Most properties are the managers' and repositories' flows passed through as they are, with some
 * turned into LiveData. The view model itself holds only the map-covering animation flag, the
 * round-trip flag and the shared edge-indicator flow. Checks such as isRouteSavable and
 * isAbleToStartNavigation read the current StateFlow values when called, so they reflect whatever
 * the trip planner last emitted.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.distanceTo
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionState
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters

@HiltViewModel
class PreviewRouteViewModel @Inject constructor(
    private val trackingPermissionRepository: TrackingPermissionRepository,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    private val tripPlannerManager: TripPlannerManager,
    private val rideSessionManager: RideSessionManager,
    private val explorerModeManager: ExplorerModeManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) : ViewModel() {
    val hazardWarningsEnabled: LiveData<Boolean> = mapSettingsRepository.hazardWarnings
        .asLiveData()

    val hazards: LiveData<List<Hazard>> = hazardWarningsRepository.visibleHazards
        .asLiveData()

    val enabledHazardTypes = hazardWarningsRepository.enabledTypes

    val shouldStartAfterPermissionFlow = trackingPermissionRepository.shouldStartAfterPermissionFlow
        .asLiveData()

    val isAllowedToShowBatteryOptimization =
        trackingPermissionRepository.isAllowedToShowBatteryOptimization

    /**
     * Private so that only updateIsAnimatingMapCoveringUI can change it; the screen observes the
     * read-only view below.
     */
    private val _isAnimatingMapCoveringUI = MutableStateFlow(false)
    val isAnimatingMapCoveringUI = _isAnimatingMapCoveringUI.asStateFlow()

    val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings

    val routePreviewState: StateFlow<TripPlannerManager.RoutePreviewState> =
        tripPlannerManager.routePreviewState

    val routePreviewType: StateFlow<TripPlannerManager.RoutePreviewType> =
        tripPlannerManager.routePreviewType

    val startingOptions = tripPlannerManager.routeStartingOptions

    val roundTripSettings: StateFlow<RoundTripSettings?> = tripPlannerManager.roundTripSettings


    val visualRideSessionState: StateFlow<RideSessionState> =
        rideSessionManager.visualRideSessionState

    val rideSessionParticipants = rideSessionManager.filteredRideParticipants

    val isOverviewingParticipants = rideSessionManager.isOverviewingParticipants

    /**
     * Starts true and is set to false only by recalculateRoundTrip in this class; as a public var,
     * callers may also set it.
     */
    var isNewRoundTrip = true

    fun updateRoadType(roadType: RoadType) {
        tripPlannerManager.updateRoadType(roadType)
    }

    fun clearEmptyWaypoints() {
        tripPlannerManager.clearEmptyWaypoints()
    }

    fun reverseRoute() {
        tripPlannerManager.reverseRoute()
    }

    fun recalculateRoundTrip() {
        // The flag is cleared before the planner recalculates, so anything reading it during or
        // after the recalculation sees the trip as no longer new.
        isNewRoundTrip = false
        tripPlannerManager.recalculateRoundTrip()
    }

    fun initializeChooseStartingOptions() {
        tripPlannerManager.initializeChooseStartingOptions()
    }

    fun refreshStartingOption(
        startingOption: StartingOption,
        callback: (() -> Unit)
    ) {
        tripPlannerManager.refreshStartingOption(startingOption, callback)
    }

    fun toggleViaStart() {
        tripPlannerManager.toggleViaStart()
    }

    fun toggleJumpIn() {
        tripPlannerManager.toggleJumpIn()
    }

    /**
     * Passes back the planner's Boolean unchanged; this class adds no logic of its own.
     */
    fun resetToLatestCorrectSettings(): Boolean {
        return tripPlannerManager.resetToLatestCorrectSettings()
    }

    /**
     * Returns true only when the first waypoint has a location, a latest user location is known,
     * and the distance between them is under 150.0 in the units that distanceTo returns. For
     * example, a distance of 120.0 gives true, but exactly 150.0 gives false because the
     * comparison is strict. A missing waypoint, waypoint location or user location gives false.
     */
    fun isStartingAtUserPosition(): Boolean {
        return routeSettings.value.waypoints.firstOrNull()?.location?.let { firstWaypointLocation ->
            val currentLocation = UserCameraManager.latestLocation ?: return false
            // The first waypoint counts as the user's position when it lies within this distance
            firstWaypointLocation.distanceTo(currentLocation) < 150.0
        } ?: false
    }

    /**
     * Any non-null set of starting options allows navigation, whatever the user's position. Only
     * when there are no starting options does the result fall back to the position check.
     */
    fun isAbleToStartNavigation(): Boolean {
        if (startingOptions.value != null) return true

        return isStartingAtUserPosition()
    }

    fun clearRoutePreviewAndSettings() {
        tripPlannerManager.clearPreviewAndSettings()
    }

    fun updateShouldStartAfterPermissionFlow(shouldStart: Boolean?) {
        trackingPermissionRepository.setShouldStartAfterPermissionFlow(shouldStart)
    }

    /**
     * Only a Success preview state counts as savable; every other preview state returns false.
     */
    fun isRouteSavable(): Boolean {
        return routePreviewState.value is TripPlannerManager.RoutePreviewState.Success
    }

    fun isCurrentRouteRoundTrip(): Boolean {
        return routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP
    }

    fun getHazardsAroundRoute(routeLine: String, distance: Int) {
        hazardWarningsRepository.getHazardsAroundRoute(routeLine, distance)
    }

    fun clearAroundRouteHazards() {
        hazardWarningsRepository.clearAroundRouteHazards()
    }

    fun updateIsAnimatingMapCoveringUI(isAnimating: Boolean) {
        // On a MutableStateFlow, tryEmit does not suspend and always succeeds. Only the latest
        // value is kept, so quick toggles can merge into one update.
        _isAnimatingMapCoveringUI.tryEmit(isAnimating)
    }

    fun invalidateHazardsCache() {
        hazardWarningsRepository.clearAllPreviousFetches()
    }

    fun setupExplorerPerimeters(perimeters: ExplorerPerimeters) {
        explorerModeManager.setupPerimeters(perimeters)
    }

    /**
     * WhileSubscribed(5_000) keeps the upstream running for 5 seconds after the last collector
     * leaves, so a short gap does not restart it. Collectors see emptyList() until the first
     * marker list arrives.
     */
    val rideSessionEdgeIndicators = explorerModeManager.rideSessionPoiMarkers.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList()
    )

    fun explorerMarkerTapped(marker: ExplorerPoiMarker) {
        explorerModeManager.selectExplorerPoiMarker(marker)
    }

    /**
     * The value is read from remote config on every call and is not cached here.
     */
    fun isRideSessionEnabled(): Boolean {
        return remoteConfigManager.isRideSessionFeatureEnabled()
    }
}
