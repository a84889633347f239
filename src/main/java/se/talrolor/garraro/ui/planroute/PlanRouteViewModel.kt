/*
 * Passes route-planning edits from the screen to TripPlannerManager and re-exposes that manager's
 * route settings and preview state flows. Waypoint add, update and delete calls hand over both an
 * index and the screen's current list, so the manager works from the caller's list.
 * updateWaypoints compares the new waypoints with the stored ones to decide whether a forced fetch
 * is needed, and the other methods are direct hand-offs.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

@HiltViewModel
class PlanRouteViewModel @Inject constructor(private val tripPlannerManager: TripPlannerManager, private val premiumSubscriptionRepository: PremiumSubscriptionRepository) : ViewModel() {

    //region variables

    val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings
    val routePreviewState: StateFlow<TripPlannerManager.RoutePreviewState> = tripPlannerManager.routePreviewState
    //endregion

    fun updateAvoidFerries(avoidFerries: Boolean) {
        tripPlannerManager.updateAvoidFerries(avoidFerries)
    }

    fun updateAvoidTolls(avoidTolls: Boolean) {
        tripPlannerManager.updateAvoidTolls(avoidTolls)
    }

    fun updateAvoidUnpaved(avoidUnpaved: Boolean) {
        tripPlannerManager.updateAvoidUnpaved(avoidUnpaved)
    }

    fun updateRoadType(roadType: RoadType) {
        tripPlannerManager.updateRoadType(roadType)
    }

    fun addWaypoint(index: Int, waypoint: WaypointModel, list: List<WaypointModel>) {
        tripPlannerManager.addWaypointAndUpdateList(index, waypoint, list)
    }

    fun updateWaypoint(index: Int, waypoint: WaypointModel, list: List<WaypointModel>) {
        tripPlannerManager.updateWaypointAndUpdateList(index, waypoint, list)
    }

    fun deleteWaypoint(index: Int, list: List<WaypointModel>) {
        // The false argument is passed unchanged on every delete from this screen.
        tripPlannerManager.deleteWaypointAndUpdateList(index, false, list)
    }

    /**
     * Only waypoints with a location are compared, by index; a forced fetch happens when any pair
     * differs, when the counts differ, or when fewer than two located waypoints exist. It returns
     * true when a fetch was forced. With stored [A,B], new [A,C] fetches and returns true, while
     * new [A,B] returns false.
     */
    fun updateWaypoints(waypoints: List<WaypointModel>): Boolean {
        val validWaypoints = waypoints.filter { it.location != null }
        val validCurrentWaypoints = routeSettings.value.waypoints.filter { it.location != null }
        val isSameFetchLocations = validWaypoints
            .mapIndexed { index, waypoint -> waypoint.isSameFetchLocation(validCurrentWaypoints.getOrNull(index)) }
        return if (isSameFetchLocations.any { isSame -> !isSame } || validWaypoints.size != validCurrentWaypoints.size) {
            tripPlannerManager.updateWaypointsAndForceFetch(waypoints)
            true
        } else {
            if (validWaypoints.size < 2) {
                tripPlannerManager.updateWaypointsAndForceFetch(waypoints)
                true
            } else false
        }
    }

    fun clearPreviewAndSettings() {
        tripPlannerManager.clearPreviewAndSettings()
    }

    fun clearEmptyWaypoints(list: List<WaypointModel>) {
        tripPlannerManager.updateAndClearEmptyWaypoints(list)
    }

    fun animateToRoute() {
        tripPlannerManager.updatePolylineForCamera()
    }

    /**
     * Checks the stored settings, not an edited list: true only when at least two stored waypoints
     * have a location.
     */
    fun areWaypointsSearchable(): Boolean {
        val validWaypoints = routeSettings.value.waypoints.filter { it.location != null }
        return validWaypoints.size >= 2
    }

    fun isPremium(): Boolean {
        // Reads the current value of the premium flow once, so later changes are not reflected in
        // this result.
        return premiumSubscriptionRepository.isPremium().value
    }
}
