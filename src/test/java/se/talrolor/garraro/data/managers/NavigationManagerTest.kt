/*
 * Tests NavigationManager against the MapboxNavigation from MapboxModule, using routes the trip
 * planner fetches from TestBackend. preview() sets waypoints and waits for a successful route
 * preview. startNavigation then starts a trip session on that route, and remainingRouteCoordinates
 * lists the points still ahead. finishNavigation stops the session and clears both the routes and
 * the coordinates.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Point
import com.mapbox.navigation.core.trip.session.TripSessionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.awaitOnMain
import se.talrolor.garraro.data.di.MapboxModule
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.placeUserAt
import se.talrolor.garraro.data.tripPlannerManager
import se.talrolor.garraro.data.tripPlannerRepository

@RunWith(RobolectricTestRunner::class)
class NavigationManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = TestBackend()
    private val tripPlanner = backend.tripPlannerManager(Dispatchers.IO)
    /**
     * The test reads session state and routes from this instance, so it must be the one
     * NavigationManager drives.
     */
    private val mapboxNavigation = MapboxModule.provideMapboxNavigation(context, backend.preferences)
    private val navigationManager =
        NavigationManager(context, tripPlanner, backend.tripPlannerRepository(), backend.remoteConfigManager, Dispatchers.IO)
    private val stockholm = Point.fromLngLat(18.06, 59.33)
    private val sigtuna = Point.fromLngLat(17.72, 59.62)
    private val uppsala = Point.fromLngLat(17.64, 59.86)

    @After
    fun stop() = backend.close()

    /**
     * Forces a fetch for the given waypoints and waits up to 5 s for Success, returning its
     * preview. Any other state is skipped, so a failing fetch ends in a timeout.
     */
    private fun preview(vararg waypoints: Point): RoutePreview = runBlocking {
        tripPlanner.updateWaypointsAndForceFetch(waypoints.map { WaypointModel(location = it) })
        val state = withTimeout(5_000) { tripPlanner.routePreviewState.first { it is RoutePreviewState.Success } }
        (state as RoutePreviewState.Success).routePreview
    }

    @Test
    fun aPreviewedRouteIsNavigatedUntilTheNavigationIsFinished() {
        // startNavigation refuses a TWISTY preview and returns false.
        tripPlanner.updateRoadType(RoadType.TWISTY)
        preview(stockholm, uppsala)
        assertFalse(navigationManager.startNavigation())

        // With FAST, the same two points can be navigated, and the session gets exactly the
        // previewed route.
        tripPlanner.updateRoadType(RoadType.FAST)
        val route = preview(stockholm, uppsala)
        assertTrue(navigationManager.startNavigation())
        assertEquals(TripSessionState.STARTED, mapboxNavigation.getTripSessionState())
        assertEquals(route.directionsRoute, mapboxNavigation.getNavigationRoutes().single().directionsRoute)
        assertEquals(listOf(stockholm, uppsala), navigationManager.remainingRouteCoordinates.value)

        navigationManager.finishNavigation()
        assertEquals(TripSessionState.STOPPED, mapboxNavigation.getTripSessionState())
        assertEquals(emptyList<Any>(), mapboxNavigation.getNavigationRoutes())
        assertEquals(emptyList<Point>(), navigationManager.remainingRouteCoordinates.value)
    }

    @Test
    fun aStopAddedOnTheWayGoesWhereItLengthensTheRouteLeastAndIsRoutedFromTheRider() = runBlocking {
        preview(stockholm, sigtuna, uppsala)
        navigationManager.startNavigation()
        // The rider is placed between Stockholm and Sigtuna after navigation starts, so the new
        // stop is routed from there.
        placeUserAt(18.0, 59.4)
        val rider = Point.fromLngLat(18.0, 59.4)
        val marsta = Point.fromLngLat(17.86, 59.62)

        navigationManager.addStopCalculated(WaypointModel("Märsta", marsta))
        // Waits until the stop has been worked in and four points are ahead.
        awaitOnMain { navigationManager.remainingRouteCoordinates.value.size == 4 }
        val ahead = navigationManager.remainingRouteCoordinates.value
        // Märsta lands between the rider and Sigtuna, and the rider's position replaces the
        // Stockholm start, giving rider, Märsta, Sigtuna, Uppsala.
        assertEquals(listOf(rider, marsta, sigtuna, uppsala), ahead)
        assertEquals(ahead, tripPlanner.routeSettings.value.waypoints.map { it.location })
        // Four waypoints make three legs, hence legs + 1.
        assertEquals(4, mapboxNavigation.getNavigationRoutes().single().directionsRoute.legs()?.size?.plus(1))
    }
}
