/*
 * Turns the map's current center point into a waypoint and passes it on, to the navigation manager
 * when the caller says navigation mode is on and to the trip planner otherwise. Replacing the
 * start is the exception and always goes to the trip planner. The exposed state flows are taken
 * straight from the managers, so this view model keeps no state of its own. When it is cleared, it
 * ends the dropped-pin session on the managers.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel

import com.mapbox.geojson.Point

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.data.model.RouteSettings

@HiltViewModel
class DroppedPinViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
    private val droppedPinManager: DroppedPinManager,
    private val navigationManager: NavigationManager,
    private val routeMapManager: RouteMapManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager
) : ViewModel() {
    val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings
    val routePreviewState: StateFlow<TripPlannerManager.RoutePreviewState> = tripPlannerManager.routePreviewState
    val droppedPin: StateFlow<DroppedPin?> = droppedPinManager.droppedPin
    val hasMapMoved: StateFlow<Boolean> = droppedPinManager.hasMapMoved

    /**
     * Builds a new model on each call, with the point's coordinate string as its first argument,
     * so every caller gets its own instance.
     */
    private fun getCurrentWaypoint(centerPoint: Point): WaypointModel {
        return WaypointModel(centerPoint.toCoordinateString(), centerPoint)
    }

    /**
     * Takes no navigation flag, so the start is replaced in the trip plan even during navigation.
     */
    fun replaceStartWaypoint(centerPoint: Point) {
        tripPlannerManager.replaceStartWaypoint(getCurrentWaypoint(centerPoint))
    }

    /**
     * Only ever passes true, so this switches monitoring on and nothing in this class switches it
     * off again.
     */
    fun setShouldMonitorMapMove() {
        droppedPinManager.toggleShouldMonitorMapMove(true)
    }

    fun addStopWaypoint(centerPoint: Point, isInNavigationMode: Boolean) {
        if (isInNavigationMode) {
            navigationManager.addStopCalculated(getCurrentWaypoint(centerPoint))
        } else {
            tripPlannerManager.addStop(getCurrentWaypoint(centerPoint))
        }
    }

    fun replaceEndWaypoint(centerPoint: Point, isInNavigationMode: Boolean) {
        if (isInNavigationMode) {
            navigationManager.replaceEndWaypoint(getCurrentWaypoint(centerPoint))
        } else {
            tripPlannerManager.replaceEndWaypoint(getCurrentWaypoint(centerPoint))
        }
    }

    /**
     * Does nothing while no pin is dropped. Otherwise the stop to replace is the pin's index (pin
     * index 2 updates waypoint 2), and the two managers take index and waypoint in opposite order.
     */
    fun replaceStopWaypoint(centerPoint: Point, isInNavigationMode: Boolean) {
        droppedPin.value?.let { pin ->
            val index: Int = pin.index
            if (isInNavigationMode) {
                navigationManager.updateWaypoint(getCurrentWaypoint(centerPoint), index)
            } else {
                tripPlannerManager.updateWaypoint(index, getCurrentWaypoint(centerPoint)) }
        }
    }

    fun deleteWaypoint(index: Int, isInNavigationMode: Boolean) {
        if (isInNavigationMode) {
            navigationManager.deleteWaypoint(index)
        } else {
            // The navigation manager gets only the index, while the trip planner also gets a true
            // flag.
            tripPlannerManager.deleteWaypoint(index, true)
        }
    }

    fun getPlacesEnabled(): Boolean {
        return remoteConfigManager.placesEnabled()
    }

    /**
     * Deselects the waypoint, cancels the pin interaction and clears the stored center point
     * before the base cleanup runs.
     */
    override fun onCleared() {
        routeMapManager.deselectWaypoint()
        droppedPinManager.cancelDroppedPinInteraction()
        droppedPinManager.clearMapMoveCenterPoint()
        super.onCleared()
    }
}
