package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMisc
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.TripPlannerRepository

/**
 * The two ways to begin a route that starts away from the user: through its start, or joining it where it is
 * nearest.
 */
enum class StartingOption {
    VIA_START,
    JUMP_IN,
}

data class RouteStartingOptions(val viaStartOption: Option, val jumpInOption: Option) {
    data class Option(val routeSettings: RouteSettings)
}

/**
 * The route being planned: its settings, and the preview fetched for them whenever the located waypoints or the
 * options change. The road type and avoid options are kept in the preferences.
 */
@Singleton
class TripPlannerManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tripPlannerRepository: TripPlannerRepository,
    private val sharedPrefManager: SharedPrefManager,
    private val searchResultManager: SearchResultManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
) {
    sealed class RoutePreviewState {
        data object Idle : RoutePreviewState()
        data object Loading : RoutePreviewState()
        data class Success(val routePreview: RoutePreview) : RoutePreviewState()
        data object Error : RoutePreviewState()
    }

    enum class RoutePreviewType {
        ROUTE,
        ROUND_TRIP,
    }

    private val _routeSettings = MutableStateFlow(defaultSettings())
    val routeSettings = _routeSettings.asStateFlow()

    private val _routePreviewState = MutableStateFlow<RoutePreviewState>(RoutePreviewState.Idle)
    val routePreviewState = _routePreviewState.asStateFlow()

    private val _routePreviewType = MutableStateFlow(RoutePreviewType.ROUTE)
    val routePreviewType = _routePreviewType.asStateFlow()

    private val _roundTripSettings = MutableStateFlow<RoundTripSettings?>(null)
    val roundTripSettings = _roundTripSettings.asStateFlow()

    private val _routeStartingOptions = MutableStateFlow<RouteStartingOptions?>(null)
    val routeStartingOptions = _routeStartingOptions.asStateFlow()

    /**
     * The line the camera should fit: each new route, and again on request.
     */
    private val _polylineForCamera = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    val polylineForCamera = _polylineForCamera.asSharedFlow()

    private val scope = CoroutineScope(dispatcher)
    private var fetchJob: Job? = null
    private var fetchedSettings: RouteSettings? = null

    /**
     * The last settings that gave a route, with that route; an error falls back to them.
     */
    private var latestCorrect: Triple<RouteSettings, RoundTripSettings?, RoutePreview>? = null

    /**
     * The planned route the starting options were made from.
     */
    private var startingOptionsBase: Pair<RouteSettings, RoutePreview>? = null

    private fun defaultSettings() = RouteSettings(
        roadType = sharedPrefManager.getRoadType(),
        avoidTolls = sharedPrefManager.getAvoidTolls() ?: false,
        avoidFerries = sharedPrefManager.getAvoidFerries() ?: false,
        avoidUnpaved = sharedPrefManager.getAvoidUnpaved() ?: false,
    )

    private fun currentLocationWaypoint() = UserCameraManager.latestLocation?.let {
        WaypointModel(context.getString(R.string.current_location), it)
    }

    // Waypoints

    fun replaceStartWaypoint(waypoint: WaypointModel) {
        searchResultManager.clearMapSearchResult()
        updateWaypoints(listOf(waypoint) + routeSettings.value.waypoints.drop(1))
    }

    /**
     * The stop takes the first empty row after the start, else goes before the destination. With no route yet,
     * the route goes from the user's position to it.
     */
    fun addStop(waypoint: WaypointModel) {
        searchResultManager.clearMapSearchResult()
        val waypoints = waypointsOrUserPosition()
        val emptyIndex = (1 until waypoints.size).firstOrNull { waypoints[it].location == null }
        updateWaypoints(
            when {
                emptyIndex != null -> waypoints.toMutableList().apply { set(emptyIndex, waypoint) }
                waypoints.size >= 2 -> waypoints.toMutableList().apply { add(size - 1, waypoint) }
                else -> waypoints + waypoint
            }
        )
    }

    /**
     * With no route yet, the route goes from the user's position to the destination.
     */
    fun replaceEndWaypoint(waypoint: WaypointModel) {
        searchResultManager.clearMapSearchResult()
        val waypoints = waypointsOrUserPosition()
        updateWaypoints(if (waypoints.size < 2) waypoints + waypoint else waypoints.dropLast(1) + waypoint)
    }

    /**
     * The waypoints, or the user's position as the start when there are none.
     */
    private fun waypointsOrUserPosition() = routeSettings.value.waypoints.ifEmpty { listOfNotNull(currentLocationWaypoint()) }

    fun addWaypoint(index: Int, waypointModel: WaypointModel) {
        val waypoints = routeSettings.value.waypoints
        updateWaypoints(waypoints.toMutableList().apply { add(index.coerceIn(0, waypoints.size), waypointModel) })
    }

    /**
     * The user's position goes before the route as its new start.
     */
    fun addStartWaypointToRoutePreview(waypointModel: WaypointModel) = addWaypoint(0, waypointModel)

    fun updateWaypoint(index: Int, waypoint: WaypointModel) {
        val waypoints = routeSettings.value.waypoints
        if (index !in waypoints.indices) return
        updateWaypoints(waypoints.toMutableList().apply { set(index, waypoint) })
    }

    /**
     * Without shouldFetch, the route is fetched with the next change that fetches.
     */
    fun deleteWaypoint(index: Int, shouldFetch: Boolean) {
        val waypoints = routeSettings.value.waypoints
        if (index !in waypoints.indices) return
        updateWaypoints(waypoints.toMutableList().apply { removeAt(index) }, shouldFetch = shouldFetch)
    }

    fun addWaypointAndUpdateList(index: Int, waypoint: WaypointModel, list: List<WaypointModel>) {
        updateWaypoints(list, shouldFetch = false)
        addWaypoint(index, waypoint)
    }

    fun updateWaypointAndUpdateList(index: Int, waypoint: WaypointModel, list: List<WaypointModel>) {
        updateWaypoints(list, shouldFetch = false)
        updateWaypoint(index, waypoint)
    }

    fun deleteWaypointAndUpdateList(index: Int, shouldFetch: Boolean, list: List<WaypointModel>) {
        updateWaypoints(list, shouldFetch = false)
        deleteWaypoint(index, shouldFetch)
    }

    fun updateWaypointsAndForceFetch(waypoints: List<WaypointModel>) = updateWaypoints(waypoints, forceFetch = true)

    /**
     * A round trip has no empty rows and stays as it is.
     */
    fun updateAndClearEmptyWaypoints(list: List<WaypointModel>) {
        if (routePreviewType.value == RoutePreviewType.ROUND_TRIP) return
        updateWaypoints(list.filter { it.location != null })
    }

    fun clearEmptyWaypoints() = updateAndClearEmptyWaypoints(routeSettings.value.waypoints)

    /**
     * A new plan starts at the user's position with an empty destination row.
     */
    fun setupInitialListIfEmpty() {
        if (routeSettings.value.waypoints.isNotEmpty()) return
        updateWaypoints(listOfNotNull(currentLocationWaypoint()) + WaypointModel(location = null))
    }

    fun reverseRoute() = updateWaypoints(routeSettings.value.waypoints.reversed())

    /**
     * A recorded ride as the route to plan: from its start through its middle to its end, so a ride that ends
     * where it began still goes out and back.
     */
    fun previewRoute(route: Route) {
        val coordinates = route.routeDetails.coordinates
        if (coordinates.size < 2) return
        updateWaypoints(
            listOf(coordinates.first(), coordinates[coordinates.size / 2], coordinates.last())
                .distinct()
                .map { WaypointModel(location = it.toPoint()) }
        )
    }

    /**
     * A saved route's waypoints as the route being planned; when editing, saving updates that route.
     */
    fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) {
        _routeSettings.value = routeSettings.value.copy(plannedRouteId = plannedRoute.id.takeIf { isEditing })
        updateWaypoints(plannedRoute.waypoints)
    }

    private fun updateWaypoints(
        waypoints: List<WaypointModel>,
        shouldFetch: Boolean = true,
        forceFetch: Boolean = false,
    ) {
        _routeStartingOptions.value = null
        _routePreviewType.value = RoutePreviewType.ROUTE
        _roundTripSettings.value = null
        updateSettings(routeSettings.value.copy(waypoints = waypoints), shouldFetch, forceFetch)
    }

    // Options

    fun updateRoadType(roadType: RoadType) {
        sharedPrefManager.setRoadType(roadType)
        updateOptions(routeSettings.value.copy(roadType = roadType))
    }

    fun updateAvoidTolls(avoidTolls: Boolean) {
        sharedPrefManager.setAvoidTolls(avoidTolls)
        updateOptions(routeSettings.value.copy(avoidTolls = avoidTolls))
    }

    fun updateAvoidFerries(avoidFerries: Boolean) {
        sharedPrefManager.setAvoidFerries(avoidFerries)
        updateOptions(routeSettings.value.copy(avoidFerries = avoidFerries))
    }

    fun updateAvoidUnpaved(avoidUnpaved: Boolean) {
        sharedPrefManager.setAvoidUnpaved(avoidUnpaved)
        updateOptions(routeSettings.value.copy(avoidUnpaved = avoidUnpaved))
    }

    /**
     * A round trip is fetched again with the new options; its road type is the route engine's own.
     */
    private fun updateOptions(settings: RouteSettings) {
        val roundTripSettings = roundTripSettings.value
        if (routePreviewType.value == RoutePreviewType.ROUND_TRIP && roundTripSettings != null) {
            _routeSettings.value = settings
            fetchRoundTrip(roundTripSettings)
        } else {
            updateSettings(settings)
        }
    }

    // Fetching

    /**
     * Fetches the route when the settings fetch another route than the last fetch did. Fewer than two located
     * waypoints make no route.
     */
    private fun updateSettings(
        settings: RouteSettings,
        shouldFetch: Boolean = true,
        forceFetch: Boolean = false,
        onSuccess: (() -> Unit)? = null,
    ) {
        _routeSettings.value = settings
        if (!shouldFetch) return
        val waypoints = settings.waypoints.mapNotNull { it.location }
        if (waypoints.size < 2) {
            fetchJob?.cancel()
            fetchedSettings = null
            _routePreviewState.value = RoutePreviewState.Idle
            return
        }
        if (!forceFetch && fetchedSettings?.isSameFetchSettings(settings) == true) return
        fetchedSettings = settings
        fetch(onSuccess) {
            tripPlannerRepository.fetchRoutePreview(
                waypoints, settings.roadType, settings.avoidTolls, settings.avoidFerries, settings.avoidUnpaved
            )
        }
    }

    /**
     * Fetches for the current settings; only the latest fetch sets the state.
     */
    private fun fetch(onSuccess: (() -> Unit)? = null, request: suspend () -> RoutePreview?) {
        val settings = routeSettings.value
        val roundTripSettings = roundTripSettings.value
        fetchJob?.cancel()
        _routePreviewState.value = RoutePreviewState.Loading
        fetchJob = scope.launch {
            val routePreview = request()
            ensureActive()
            if (routePreview == null) {
                _routePreviewState.value = RoutePreviewState.Error
                return@launch
            }
            latestCorrect = Triple(settings, roundTripSettings, routePreview)
            _routePreviewState.value = RoutePreviewState.Success(routePreview)
            _polylineForCamera.emit(routePreview.polyline)
            onSuccess?.let { withContext(Dispatchers.Main) { it() } }
        }
    }

    fun fetchRoundTrip(roundTripSettings: RoundTripSettings) {
        val start = roundTripSettings.startingPoint.location ?: return
        val settings = routeSettings.value.copy(waypoints = listOf(roundTripSettings.startingPoint))
        _routeStartingOptions.value = null
        _routePreviewType.value = RoutePreviewType.ROUND_TRIP
        _roundTripSettings.value = roundTripSettings
        _routeSettings.value = settings
        fetchedSettings = null
        fetch {
            tripPlannerRepository.fetchRoundTripPreview(
                start, roundTripSettings.distance, roundTripSettings.routeType,
                settings.avoidTolls, settings.avoidFerries, settings.avoidUnpaved,
            )
        }
    }

    /**
     * Another loop of the same length from the same start.
     */
    fun recalculateRoundTrip() {
        val settings = roundTripSettings.value ?: return
        fetchRoundTrip(settings.copy(routeType = (settings.routeType ?: 0) + 1))
    }

    /**
     * Back to the last settings that gave a route, and that route; false when none did.
     */
    fun resetToLatestCorrectSettings(): Boolean {
        val (settings, roundTripSettings, routePreview) = latestCorrect ?: return false
        fetchJob?.cancel()
        fetchedSettings = settings
        _routeSettings.value = settings
        _roundTripSettings.value = roundTripSettings
        _routePreviewType.value = if (roundTripSettings != null) RoutePreviewType.ROUND_TRIP else RoutePreviewType.ROUTE
        _routePreviewState.value = RoutePreviewState.Success(routePreview)
        return true
    }

    /**
     * A route found elsewhere, such as on the way while navigating, as the previewed one.
     */
    internal fun setRoutePreview(settings: RouteSettings, routePreview: RoutePreview) {
        fetchJob?.cancel()
        fetchedSettings = settings
        latestCorrect = Triple(settings, null, routePreview)
        _roundTripSettings.value = null
        _routePreviewType.value = RoutePreviewType.ROUTE
        _routeSettings.value = settings
        _routePreviewState.value = RoutePreviewState.Success(routePreview)
    }

    fun updatePolylineForCamera() {
        (routePreviewState.value as? RoutePreviewState.Success)?.let {
            _polylineForCamera.tryEmit(it.routePreview.polyline)
        }
    }

    /**
     * Road type and avoid options stay for the next route.
     */
    fun clearPreviewAndSettings() {
        fetchJob?.cancel()
        fetchedSettings = null
        latestCorrect = null
        startingOptionsBase = null
        _routeStartingOptions.value = null
        _roundTripSettings.value = null
        _routePreviewType.value = RoutePreviewType.ROUTE
        _routeSettings.value = defaultSettings()
        _routePreviewState.value = RoutePreviewState.Idle
    }

    // Starting options

    /**
     * For a previewed route that starts away from the user: the route from the user's position through its
     * start, and the one joining it at its point nearest to the user. The first is previewed.
     */
    fun initializeChooseStartingOptions() {
        val routePreview = (routePreviewState.value as? RoutePreviewState.Success)?.routePreview ?: return
        startingOptionsBase = routeSettings.value to routePreview
        toggleViaStart()
    }

    fun toggleViaStart() = previewStartingOption(StartingOption.VIA_START)

    fun toggleJumpIn() = previewStartingOption(StartingOption.JUMP_IN)

    /**
     * The option made again from where the user is now; the callback runs once its route is previewed.
     */
    fun refreshStartingOption(startingOption: StartingOption, callback: () -> Unit) =
        previewStartingOption(startingOption, callback)

    private fun previewStartingOption(
        startingOption: StartingOption,
        onSuccess: (() -> Unit)? = null,
    ) {
        val (settings, routePreview) = startingOptionsBase ?: return
        val start = currentLocationWaypoint() ?: return
        val waypoints = settings.waypoints.filter { it.location != null }
        val line = LineString.fromPolyline(routePreview.polyline, 6).coordinates()
        fun nearestOnLine(point: Point) = TurfMisc.nearestPointOnLine(point, line)
        val jumpIn = nearestOnLine(start.location ?: return)
        val jumpInIndex = jumpIn.getNumberProperty("index").toInt()
        val stopsAhead = waypoints.drop(1).dropLast(1).filter { stop ->
            stop.location?.let { nearestOnLine(it).getNumberProperty("index").toInt() > jumpInIndex } == true
        }
        val options = RouteStartingOptions(
            viaStartOption = RouteStartingOptions.Option(settings.copy(waypoints = listOf(start) + waypoints)),
            jumpInOption = RouteStartingOptions.Option(
                settings.copy(
                    waypoints = listOf(start, WaypointModel(location = jumpIn.geometry() as Point)) + stopsAhead +
                        waypoints.last()
                )
            ),
        )
        _routeStartingOptions.value = options
        val option = if (startingOption == StartingOption.VIA_START) options.viaStartOption else options.jumpInOption
        updateSettings(option.routeSettings, forceFetch = onSuccess != null, onSuccess = onSuccess)
    }
}
