/*
 * Tracks one dropped-pin interaction on the map. A nullable StateFlow holds the pin being placed
 * or moved, and a flag decides whether onMapMove records movement in hasMapMoved. Callers start
 * with initializeDroppedPinInteraction or initializeMoveRoutingPoint, turn monitoring on with
 * toggleShouldMonitorMapMove, and end with cancelDroppedPinInteraction or clearMapMoveCenterPoint.
 * Every start and end path turns monitoring off, so only toggleShouldMonitorMapMove turns it back
 * on.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.data.model.WaypointSource

@Singleton
class DroppedPinManager @Inject constructor(
    val tripPlannerManager: TripPlannerManager
) {

    private val _droppedPin = MutableStateFlow<DroppedPin?>(null)

    var shouldMonitorMapMove = false
        private set

    val droppedPin = _droppedPin.asStateFlow()


    fun toggleShouldMonitorMapMove(shouldMonitor: Boolean) {
        shouldMonitorMapMove = shouldMonitor
    }

    fun clearMapMoveCenterPoint() {
        shouldMonitorMapMove = false
        // This is the only place that resets hasMapMoved to false; the initializers leave it
        // unchanged.
        _hasMapMoved.update { false }
    }

    fun initializeDroppedPinInteraction(centerPoint: Point, waypointSource: WaypointSource, bbox: BoundingBox? = null) {
        shouldMonitorMapMove = false
        _droppedPin.update { DroppedPin.createEmptyDroppedPin(centerPoint, waypointSource, bbox) }
    }

    private val _hasMapMoved = MutableStateFlow(false)
    val hasMapMoved = _hasMapMoved.asStateFlow()

    /**
     * Calls are ignored while monitoring is off. Once hasMapMoved is true, it stays true until
     * clearMapMoveCenterPoint.
     */
    fun onMapMove() {
        if (shouldMonitorMapMove) {
            _hasMapMoved.update { true }
        }
    }

    /**
     * index counts only waypoints that have a location. If the index is out of range, the method
     * returns early: monitoring is already off and the pin is unchanged.
     */
    fun initializeMoveRoutingPoint(index: Int) {
        shouldMonitorMapMove = false

        val routeWaypoints = (tripPlannerManager.routeSettings.value).waypoints
        val waypoints = routeWaypoints.filter { it.location != null }

        val selectedWaypoint = waypoints.getOrNull(index) ?: return

        // While idle the destination is judged against all route waypoints, otherwise only against located ones
        val numWaypoints =
            if (tripPlannerManager.routePreviewState.value is TripPlannerManager.RoutePreviewState.Idle) routeWaypoints.size else waypoints.size

        // Example: four route waypoints, one without a location, index 2. While idle, numWaypoints
        // is 4, so the type is STOP; otherwise it is 3 and the type is DESTINATION.
        val waypointType = when (index) {
            0 -> WaypointType.START
            numWaypoints - 1 -> WaypointType.DESTINATION
            else -> WaypointType.STOP
        }

        val isIdle = tripPlannerManager.routePreviewState.value is TripPlannerManager.RoutePreviewState.Idle

        // The location!! relies on the filter above. Neighbours come from the located list, are
        // null at either end, and stay null while idle.
        _droppedPin.update {
            DroppedPin(
                location = selectedWaypoint.location!!,
                waypointSource = WaypointSource.DROPPED_PIN,
                uuid = null,
                index = waypoints.indexOf(selectedWaypoint),
                waypoint = selectedWaypoint,
                waypointType = waypointType,
                neighborStart = if (!isIdle) waypoints.getOrNull(index - 1)?.location else null,
                neighborEnd = if (!isIdle) waypoints.getOrNull(index + 1)?.location else null
            )
        }
    }

    fun cancelDroppedPinInteraction() {
        shouldMonitorMapMove = false
        _droppedPin.update { null }
    }
}
