/*
 * Tests that the plan-route view model fetches a route only when its waypoint list really changes,
 * and that a single remaining waypoint is not searchable. updateWaypoints returns whether it
 * changed anything. Fetches are awaited through the route preview state.
 */
package se.talrolor.garraro.ui.planroute

import com.mapbox.geojson.Point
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
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.tripPlannerManager

@RunWith(RobolectricTestRunner::class)
class PlanRouteViewModelTest {
    private val backend = TestBackend()
    private val viewModel = PlanRouteViewModel(backend.tripPlannerManager(Dispatchers.IO), backend.premiumSubscriptionRepository)
    private val stockholm = WaypointModel(location = Point.fromLngLat(18.06, 59.33))
    private val sigtuna = WaypointModel(location = Point.fromLngLat(17.72, 59.62))
    private val uppsala = WaypointModel(location = Point.fromLngLat(17.64, 59.86))

    @After
    fun stop() = backend.close()

    /**
     * Blocks until a Success preview appears. If none arrives within 5,000 ms, withTimeout throws
     * and the test fails.
     */
    private fun awaitRoute() = runBlocking {
        withTimeout(5_000) { viewModel.routePreviewState.first { it is RoutePreviewState.Success } }
    }

    @Test
    fun aRouteIsFetchedAgainOnlyWhenItsWaypointsChange() {
        assertTrue(viewModel.updateWaypoints(listOf(stockholm, sigtuna, uppsala)))
        awaitRoute()
        // The same three waypoints again count as no change, so false is returned and no new fetch
        // starts.
        assertFalse(viewModel.updateWaypoints(listOf(stockholm, sigtuna, uppsala)))

        // The trailing waypoint removed, then the two left reordered.
        assertTrue(viewModel.updateWaypoints(listOf(stockholm, sigtuna)))
        // The same two waypoints in a different order still count as a change.
        assertTrue(viewModel.updateWaypoints(listOf(sigtuna, stockholm)))
        awaitRoute()
        assertEquals(listOf(sigtuna, stockholm), viewModel.routeSettings.value.waypoints)

        // Deleting index 0 of the two waypoints leaves only one, which is not enough to search.
        viewModel.deleteWaypoint(0, viewModel.routeSettings.value.waypoints)
        assertFalse(viewModel.areWaypointsSearchable())
    }
}
