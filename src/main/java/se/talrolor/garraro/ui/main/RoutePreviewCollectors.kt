package se.talrolor.garraro.ui.main

import com.mapbox.geojson.LineString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.RouteSettings

/**
 * Draws the previewed route on the map: a found route's line; none while idle or after an error. A route being
 * fetched leaves the last line in place.
 */
internal fun routePreviewCollector(scope: CoroutineScope, activity: MainActivity): suspend (TripPlannerManager.RoutePreviewState) -> Unit =
    { state ->
        if (scope.isActive) {
            withContext(Dispatchers.Main) {
                when (state) {
                    is TripPlannerManager.RoutePreviewState.Success ->
                        activity.routeMapManager.setRoute(LineString.fromPolyline(state.routePreview.polyline, 6))
                    TripPlannerManager.RoutePreviewState.Idle, TripPlannerManager.RoutePreviewState.Error ->
                        activity.routeMapManager.clearRoute()
                    TripPlannerManager.RoutePreviewState.Loading -> Unit
                }
            }
        }
    }

/**
 * Marks the planned route's located waypoints on the map.
 */
internal fun routeSettingsCollector(activity: MainActivity, scope: CoroutineScope): suspend (RouteSettings) -> Unit =
    { settings ->
        if (scope.isActive) {
            withContext(Dispatchers.Main) {
                activity.routeMapManager.setWaypoints(settings.waypoints.mapNotNull { it.location })
            }
        }
    }
