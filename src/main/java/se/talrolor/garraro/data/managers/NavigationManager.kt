package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.navigation.base.route.RouterOrigin
import com.mapbox.navigation.base.route.toNavigationRoute
import com.mapbox.navigation.core.MapboxNavigationProvider
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.turf.TurfMeasurement
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.extensions.currentLegIndex
import se.talrolor.garraro.data.extensions.remainingRouteCoordinates
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.repositories.TripPlannerRepository

/**
 * The navigation of the previewed route: its trip session on Mapbox Navigation, the part of the route still
 * ahead, and changes to the waypoints on the way, routed again from where the rider is.
 */
@Singleton
class NavigationManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tripPlannerManager: TripPlannerManager,
    private val tripPlannerRepository: TripPlannerRepository,
    remoteConfigManager: FirebaseRemoteConfigManager,
    @DefaultDispatcher dispatcher: CoroutineDispatcher,
) {
    private val _remainingRouteCoordinates = MutableStateFlow<List<Point>>(emptyList())

    /**
     * Empty when not navigating.
     */
    val remainingRouteCoordinates = _remainingRouteCoordinates.asStateFlow()

    private val scope = CoroutineScope(dispatcher)
    private var rerouteJob: Job? = null

    /**
     * The leg being ridden: the waypoints up to its start are behind.
     */
    private var legIndex = 0

    private val routeProgressObserver = RouteProgressObserver { routeProgress ->
        legIndex = routeProgress.currentLegIndex.coerceAtLeast(0)
        _remainingRouteCoordinates.value = routeProgress.remainingRouteCoordinates
    }

    /**
     * Starts the trip session on the previewed route; false when no navigable route is previewed.
     */
    fun startNavigation(): Boolean {
        val routePreview =
            (tripPlannerManager.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview
        if (!navigate(routePreview ?: return false)) return false
        MapboxNavigationProvider.retrieve().apply {
            //null disables rerouting: the route changes only through this manager
            setRerouteController(null)
            registerRouteProgressObserver(routeProgressObserver)
            startTripSession()
        }
        return true
    }

    fun finishNavigation() {
        rerouteJob?.cancel()
        MapboxNavigationProvider.retrieve().apply {
            stopTripSession()
            unregisterRouteProgressObserver(routeProgressObserver)
            setNavigationRoutes(emptyList())
        }
        _remainingRouteCoordinates.value = emptyList()
    }

    private fun navigate(routePreview: RoutePreview): Boolean {
        val directionsRoute = routePreview.directionsRoute ?: return false
        MapboxNavigationProvider.retrieve().setNavigationRoutes(listOf(directionsRoute.toNavigationRoute(RouterOrigin.Custom())))
        legIndex = 0
        _remainingRouteCoordinates.value = LineString.fromPolyline(routePreview.polyline, 6).coordinates()
        return true
    }

    /**
     * The located waypoints not yet reached.
     */
    private fun waypointsAhead() = tripPlannerManager.routeSettings.value.waypoints.filter { it.location != null }
        .drop(legIndex + 1)

    /**
     * The stop goes where it lengthens the way ahead least.
     */
    fun addStopCalculated(waypoint: WaypointModel) {
        val stop = waypoint.location ?: return
        val ahead = waypointsAhead()
        val points = listOf(UserCameraManager.latestLocation ?: return) + ahead.mapNotNull { it.location }
        val index = (1 until points.size).minByOrNull { i ->
            TurfMeasurement.distance(points[i - 1], stop) + TurfMeasurement.distance(stop, points[i]) -
                TurfMeasurement.distance(points[i - 1], points[i])
        } ?: return
        reroute(ahead.toMutableList().apply { add(index - 1, waypoint) })
    }

    fun replaceEndWaypoint(waypoint: WaypointModel) = reroute(waypointsAhead().dropLast(1) + waypoint)

    /**
     * The index counts the route's located waypoints; the ones behind stay as they were.
     */
    fun updateWaypoint(waypoint: WaypointModel, index: Int) {
        val aheadIndex = index - legIndex - 1
        val ahead = waypointsAhead()
        if (aheadIndex !in ahead.indices) return
        reroute(ahead.toMutableList().apply { set(aheadIndex, waypoint) })
    }

    fun deleteWaypoint(index: Int) {
        val aheadIndex = index - legIndex - 1
        val ahead = waypointsAhead()
        if (aheadIndex !in ahead.indices) return
        reroute(ahead.toMutableList().apply { removeAt(aheadIndex) })
    }

    /**
     * Routes from the rider's position through the waypoints ahead, and navigates that route once it is found.
     */
    private fun reroute(ahead: List<WaypointModel>) {
        val position = UserCameraManager.latestLocation ?: return
        val settings = tripPlannerManager.routeSettings.value.copy(
            waypoints = listOf(WaypointModel(context.getString(R.string.current_location), position)) + ahead
        )
        rerouteJob?.cancel()
        rerouteJob = scope.launch {
            val routePreview = tripPlannerRepository.fetchRoutePreview(
                settings.waypoints.mapNotNull { it.location },
                settings.roadType, settings.avoidTolls, settings.avoidFerries, settings.avoidUnpaved,
            ) ?: return@launch
            routePreview.directionsRoute ?: return@launch
            withContext(Dispatchers.Main) {
                tripPlannerManager.setRoutePreview(settings, routePreview)
                navigate(routePreview)
            }
        }
    }
}
