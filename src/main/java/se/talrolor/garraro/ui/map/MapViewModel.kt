/*
 * Backs the map screen mostly by handing calls on: trip planning goes to TripPlannerManager,
 * hazard actions go to the hazard repository and manager, and ride session, explorer, dropped pin
 * and search state are exposed again from their managers. Ride length and travelled distance are
 * read straight from TrackingService. Its coordinate flow, turned into LiveData, also drives the
 * distance to the hazard warning being shown. The recenter state machine and auto-recenter timer
 * start and stop as a pair behind one flag. A coroutine refreshes interactable hazards once a
 * minute until it is cancelled or the ViewModel scope ends.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.extensions.distanceTo
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardWarningsManager
import se.talrolor.garraro.data.managers.NavigationCameraMode
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.toFormattedDataString

/**
 * All collaborators come in through the injected constructor, and most public properties are these
 * collaborators' flows or LiveData, either exposed as they are or wrapped with asLiveData.
 */
class MapViewModel @Inject constructor(
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val hazardWarningsManager: HazardWarningsManager,
    private val trackingPermissionRepository: TrackingPermissionRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    private val segmentsRepository: SegmentsRepository,
    private val placesRepository: PlacesRepository,
    private val recenterButtonUIStateMachine: RecenterButtonUIStateMachine,
    private val autoRecenterTimerManager: AutoRecenterTimerManager,
    private val tripPlannerManager: TripPlannerManager,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val explorerModeManager: ExplorerModeManager,
    private val droppedPinManager: DroppedPinManager,
    private val searchResultManager: SearchResultManager,
    private val rideSessionManager: RideSessionManager
) : ViewModel() {

    /* Trip planning */
    fun addStartWaypoint(waypointModel: WaypointModel) =
        tripPlannerManager.addWaypoint(index = 0, waypointModel = waypointModel)

    fun updateWaypoint(index: Int, waypoint: WaypointModel) =
        tripPlannerManager.updateWaypoint(index, waypoint)

    fun addStartWaypointToRoutePreview(waypointModel: WaypointModel) =
        tripPlannerManager.addStartWaypointToRoutePreview(waypointModel = waypointModel)

    fun clearEmptyWaypoints() =
        tripPlannerManager.clearEmptyWaypoints()

    fun setupInitialListIfEmpty() =
        tripPlannerManager.setupInitialListIfEmpty()

    fun previewRoute(route: Route) =
        tripPlannerManager.previewRoute(route)

    fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) =
        tripPlannerManager.previewPlannedRoute(plannedRoute, isEditing)

    /**
     * With no waypoints, or a first waypoint with no location, the start counts as the user's
     * position. Otherwise the first waypoint must be closer than 100 (in the unit distanceTo
     * returns): 99.9 gives true and 100 gives false.
     */
    fun isStartingAtUserPosition(): Boolean {
        val firstWaypointLocation = tripPlannerManager.routeSettings.value.waypoints.firstOrNull()?.location
            ?: return true

        // Without a known user location the start can't be matched to it
        val userLocation = UserCameraManager.latestLocation
            ?: return false

        return firstWaypointLocation.distanceTo(userLocation) < 100
    }

    /**
     * Empty waypoint slots are ignored, so three waypoints where one has no location still give 2
     * and pass.
     */
    fun areWaypointsSearchable() =
        tripPlannerManager.routeSettings.value.waypoints.filter { it.location != null }.size >= 2

    fun clearPreviewAndSettings() =
        tripPlannerManager.clearPreviewAndSettings()

    /**
     * With no waypoints at all, isStartingAtUserPosition is true and fewer than two are located,
     * so this gives false.
     */
    fun shouldShowCalculateRoute() =
        areWaypointsSearchable() || !isStartingAtUserPosition()

    fun getSvedeaUIEnabled() = firebaseRemoteConfigManager.svedeaUIEnabled()

    /* A ride counts only if it lasted more than 10 seconds and has more than 10 coordinates */
    fun isRideLongEnough() =
        ((TrackingService.timerInSeconds.value?.toInt() ?: 0) > MIN_RIDE_DURATION)
                && (TrackingService.coordinates.value?.size ?: 0) > 10

    /**
     * A null meter count is treated as 0.0, so the formatted text shows zero before any distance
     * is recorded.
     */
    fun getPresentableDistance(distanceUnit: DistanceUnit) =
        convertLengthUnit(distanceUnit, TrackingService.metersTraveled.value ?: 0.0).toFormattedDataString()

    companion object {
        // Compared with a strict greater-than against the timer value after toInt.
        private const val MIN_RIDE_DURATION = 10
    }

    /**
     * Kept so that a new start first cancels the running refresh loop, which leaves at most one
     * loop running.
     */
    private var interactableHazardsJob: Job? = null

    /* Tracking values */
    private val _distance: MutableLiveData<Double> = MutableLiveData(0.0)
    /**
     * Starts at 0.0 and reset puts it back to 0.0.
     */
    val distance: LiveData<Double> = _distance

    private val _speed = MutableLiveData(0.0)
    val speed: LiveData<Double> = _speed

    private val _timeElapsed = MutableLiveData(0.0)
    val timeElapsed: LiveData<Double> = _timeElapsed

    /**
     * The speeds, altitudes and accelerations series are filled from outside and emptied only by
     * reset.
     */
    val speeds = ArrayList<Double>()

    /* LiveData API for TrackingService data */
    val coordinates = TrackingService.coordinatesFlow.asLiveData()

    /**
     * Both extremes start at 0.0 and reset sets them back to 0.0, not to opposite extremes.
     */
    private var minAltitude: Double = 0.0
    private var maxAltitude: Double = 0.0
    val altitudes = ArrayList<Double>()
    val accelerations = ArrayList<Double>()
    val startTimestamp: Timestamp? = null
    val distances = ArrayList<Double>()

    /* Hazard warnings */
    val hazardWarningsEnabled = mapSettingsRepository.hazardWarnings.asLiveData()
    /**
     * asLiveData collects the flow only while the LiveData has an active observer, and it stops
     * shortly after the last observer leaves.
     */
    val hazards = hazardWarningsRepository.visibleHazards.asLiveData()
    val showingHazardWarning = hazardWarningsManager.showingHazardWarning.asLiveData()
    val hazardUploadStatus = hazardWarningsRepository.hazardUploadStatus
    val enabledHazardTypes = hazardWarningsRepository.enabledTypes

    /* Selected Hazard */
    val selectedHazard = hazardWarningsRepository.selectedHazard.asLiveData()

    /* Selected segment */
    val selectedSegment = segmentsRepository.selectedSegment.asLiveData()

    /* Selected place */
    val selectedPlace = placesRepository.selectedPlace

    /* Recenter UI state */
    private var isRecenterManagerAndMachinesStarted = false
    /**
     * Updates only while the machine is running, between startRecenterManagerAndStateMachines and
     * stopRecenterManagerAndStateMachines.
     */
    val recenterButtonUIState = recenterButtonUIStateMachine.currentState.asLiveData()

    /* Hazard polygons */
    val hazardPolygons = hazardWarningsManager.hazardPolygons.asLiveData()

    /* Showing hazard distance */
    val distanceToShowingHazard = MediatorLiveData<Int>().apply {
        // Shown as 500 until a coordinate arrives while a warning is showing.
        value = 500
        // Recomputed only when coordinates emit, so a new showing warning gets its distance from
        // the next coordinate and not at once.
        addSource(coordinates) {
            // The warning value is current only while showingHazardWarning is itself observed,
            // because asLiveData collects only while active. Without a warning, the previous
            // distance stays.
            showingHazardWarning.value?.let { showingHazardWarning ->
                val lastCoordinate = it.lastOrNull() ?: return@addSource
                // toInt cuts off the fraction, so 123.9 becomes 123.
                value = showingHazardWarning.coordinate.distanceTo(lastCoordinate).toInt()
            }
        }
    }

    /* ViewModel API for Tracking values */
    fun reset() {
        // postValue lets reset run from any thread, and the zeros reach observers later on the
        // main thread. The list clears happen at once.
        speeds.clear()
        altitudes.clear()
        accelerations.clear()
        minAltitude = 0.0
        maxAltitude = 0.0
        _distance.postValue(0.0)
        _speed.postValue(0.0)
        _timeElapsed.postValue(0.0)
    }

    /* Whether tracking should start after the permission flow */
    val shouldStartAfterPermissionFlow = trackingPermissionRepository.shouldStartAfterPermissionFlow.asLiveData()
    /**
     * Null is passed on to the repository as it is.
     */
    fun updateShouldStartAfterPermissionFlow(shouldStart: Boolean?) =
        trackingPermissionRepository.setShouldStartAfterPermissionFlow(shouldStart)

    /* Return if battery optimization should be shown */
    val isAllowedToShowBatteryOptimization = trackingPermissionRepository.isAllowedToShowBatteryOptimization

    /* Map UI */
    private val _shouldShowRemoveBtn = MutableLiveData(false)
    val shouldShowRemoveBtn: LiveData<Boolean> = _shouldShowRemoveBtn

    /**
     * Held as a StateFlow, so the latest value is kept and setting an equal value emits nothing
     * new.
     */
    private val _isAnimatingMapCoveringUI = MutableStateFlow(false)
    val isAnimatingMapCoveringUI = _isAnimatingMapCoveringUI.asStateFlow()

    /**
     * Exposed straight from the trip planner, so preview state, settings and the camera polyline
     * change only through its calls.
     */
    val routePreviewState = tripPlannerManager.routePreviewState
    val routeSettings = tripPlannerManager.routeSettings
    val polylineForCamera = tripPlannerManager.polylineForCamera

    val droppedPin = droppedPinManager.droppedPin
    val mapSearchResult = searchResultManager.mapSearchResult
    val hasSelectedSearchResult = searchResultManager.hasSelectedResult
    fun getSelectedSearchResultPoint() = searchResultManager.getSelectedResultPoint()

    /* Explorer mode */

    private val _explorerModeActive = MutableStateFlow(false)
    /**
     * Emits again whenever any of the three sources changes. While explorer mode is off only
     * ride-session markers pass. When it is on, explorer markers are added after them.
     */
    val explorerMarkers = combine(
        _explorerModeActive,
        explorerModeManager.rideSessionPoiMarkers,
        explorerModeManager.poiMarkers
    ) { isExplorerModeActive, rideSessionMarkers, explorerMarkers ->
        if (!isExplorerModeActive) {
            rideSessionMarkers
        } else {
            rideSessionMarkers.plus(explorerMarkers)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun explorerMarkerTapped(explorerPoiMarker: ExplorerPoiMarker) {
        explorerModeManager.selectExplorerPoiMarker(explorerPoiMarker)
    }

    fun setupExplorerPerimeters(perimeters: ExplorerPerimeters) {
        explorerModeManager.setupPerimeters(perimeters)
    }

    fun setExplorerModeActive(isActive: Boolean) {
        // The lambda ignores the old value and simply replaces it.
        _explorerModeActive.update { isActive }
    }

    /* Ride Session */

    fun isRideSessionEnabled() = firebaseRemoteConfigManager.isRideSessionFeatureEnabled()

    /**
     * Ride session state comes from RideSessionManager; the participant list is its filtered one,
     * not the full list.
     */
    val visualRideSessionState = rideSessionManager.visualRideSessionState
    val rideSessionParticipants = rideSessionManager.filteredRideParticipants
    val isOverviewingParticipants = rideSessionManager.isOverviewingParticipants
    val selectedRideParticipant = rideSessionManager.selectedParticipant

    /** The camera follows the user, so the participants are not overviewed. */
    fun anchoringMapToCurrentUser() =
        UserCameraManager.cameraMode != CameraMode.NONE || UserCameraManager.navigationCameraMode == NavigationCameraMode.FOLLOW

    /** The overview is framed again when participants join or leave, unless it is being animated to. */
    fun shouldAnimateToOverview(currentParticipantsSize: Int, latestParticipantsSize: Int, isAnimatingToOverview: Boolean) =
        !isAnimatingToOverview && currentParticipantsSize != latestParticipantsSize

    // ------ Modifiers ------ //
    fun setShouldShowRemoveBtn(show: Boolean) {
        _shouldShowRemoveBtn.postValue(show)
    }

    fun setTimeElapsed(seconds: Long) {
        // Whole seconds become a Double to match the other tracking LiveData.
        _timeElapsed.postValue(seconds.toDouble())
    }

    /**
     * With no known location nothing is stored and the callback is never called.
     */
    fun addHazard(shouldShowDefineCallback: (Boolean) -> Unit) {
        UserCameraManager.latestLocation?.let { location ->
            val coordinate = Coordinate(location)
            // The bearing is used only on the moving path; addDefinedHazard stores none.
            val bearing = TrackingServiceManager.getLastLocationBearing()
            // A stationary rider is asked for the hazard type (callback true) and it is stored
            // later through addDefinedHazard. When moving, an UNDEFINED hazard is stored at once
            // and the callback gets false.
            if (RiderStateMachine.currentState.value == RiderState.STATIONARY) {
                shouldShowDefineCallback(true)
            } else {
                hazardWarningsRepository.addHazard(
                    HazardType.UNDEFINED,
                    coordinate,
                    bearing = bearing
                )
                shouldShowDefineCallback(false)
            }
        }
    }

    /** Stores the hazard of the type a stationary rider chose, at the rider's coordinate. */
    fun addDefinedHazard(type: HazardType) {
        // Does nothing when no location is known.
        UserCameraManager.latestLocation?.let { hazardWarningsRepository.addHazard(type, Coordinate(it)) }
    }

    fun clearUserAddedHazardIds() {
        hazardWarningsRepository.clearUserAddedHazardIds()
    }

    fun clearHazardsAfterTracking() {
        hazardWarningsManager.clearWarningsAfterTracking()
    }

    fun hideShowingHazardWarning(hazardId: String) {
        hazardWarningsManager.hideShowingHazardWarning(hazardId)
    }

    fun startRecenterManagerAndStateMachines(onTimerFinished: () -> Unit) {
        // The flag makes repeated starts harmless. It is set before starting, so a second call
        // returns even while the first is still running.
        if (isRecenterManagerAndMachinesStarted) return
        isRecenterManagerAndMachinesStarted = true
        recenterButtonUIStateMachine.startMachine()
        // onTimerFinished goes to the timer manager, which calls it when the countdown ends.
        autoRecenterTimerManager.startManager(onTimerFinished)
    }

    fun stopRecenterManagerAndStateMachines() {
        // Stopping without a matching start returns early, so the machine and timer are never
        // ended twice.
        if (!isRecenterManagerAndMachinesStarted) return
        isRecenterManagerAndMachinesStarted = false
        recenterButtonUIStateMachine.endMachine()
        autoRecenterTimerManager.stopManager()
    }

    fun getSecondsLeft() = autoRecenterTimerManager.secondsLeft

    fun updateIsAnimatingMapCoveringUI(isAnimating: Boolean) {
        // tryEmit on a MutableStateFlow does not suspend and always takes the value.
        _isAnimatingMapCoveringUI.tryEmit(isAnimating)
    }

    fun resetHazardUploadStatus() {
        hazardWarningsRepository.resetUploadStatus()
    }

    fun startInteractableHazardsJob() {
        // Cancelling first keeps a second call from starting a parallel loop.
        interactableHazardsJob?.cancel()
        interactableHazardsJob = viewModelScope.launch {
            while (true) {
                // The first refresh runs at once, then one every 60000 ms. delay can be cancelled,
                // so cancel or the end of viewModelScope stops the loop while it waits.
                hazardWarningsRepository.updateInteractableHazards()
                delay(60000) // 1 minute delay
            }
        }
    }

    fun cancelInteractableHazardsJob() {
        // The cancelled job stays referenced. A later start cancels it again, which has no effect,
        // and replaces it.
        interactableHazardsJob?.cancel()
    }

    fun invalidateHazardsCache() {
        hazardWarningsRepository.clearAllPreviousFetches()
    }
}
