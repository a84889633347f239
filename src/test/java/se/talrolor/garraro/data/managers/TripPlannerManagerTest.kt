/*
 * Drives TripPlannerManager against TestBackend's routing server on a StandardTestDispatcher. A
 * change queues a fetch that runs only when the test advances the scheduler, so the state right
 * after a change can be checked as Loading. awaitPreview then runs the fetch to an answer, and
 * awaitRoute decodes the returned polyline so the route can be compared with the waypoint points.
 * The tests cover editing waypoints, recovering from an unreachable point, reversing, round trips,
 * skipping fetches when the route is unchanged, keeping the road type, clearing during a fetch,
 * and start options when the user is away from the route start.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewType
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.placeUserAt
import se.talrolor.garraro.data.tripPlannerManager

@RunWith(RobolectricTestRunner::class)
class TripPlannerManagerTest {
    private val backend = TestBackend()
    private val scheduler = TestCoroutineScheduler()
    /**
     * The planner's coroutines run on this scheduler, so nothing it launches runs until the test
     * advances it.
     */
    private val tripPlanner = backend.tripPlannerManager(StandardTestDispatcher(scheduler))
    private val stockholm = Point.fromLngLat(18.06, 59.33)
    private val sigtuna = Point.fromLngLat(17.72, 59.62)
    private val marsta = Point.fromLngLat(17.86, 59.62)
    private val uppsala = Point.fromLngLat(17.64, 59.86)

    @After
    fun stop() = backend.close()

    /** Runs the fetch (it starts only here, so Loading can be seen first) until it has answered. */
    private fun awaitPreview(): RoutePreviewState {
        // Advancing the scheduler alone may not bring the answer when the reply comes from
        // elsewhere, so the loop also sleeps briefly; after 5 seconds of real time the check fails
        // with "no answer".
        val end = System.currentTimeMillis() + 5_000
        while (tripPlanner.routePreviewState.value is RoutePreviewState.Loading) {
            check(System.currentTimeMillis() < end) { "no answer" }
            scheduler.advanceUntilIdle()
            Thread.sleep(5)
        }
        return tripPlanner.routePreviewState.value
    }

    /** The line of the route previewed once loading ends. */
    private fun awaitRoute(): List<Point> {
        // Loading must be set at the moment of the change, before the scheduler has run the fetch.
        assertEquals(RoutePreviewState.Loading, tripPlanner.routePreviewState.value)
        val preview = (awaitPreview() as RoutePreviewState.Success).routePreview
        // Decoded with precision 6, matching how the preview polyline is read here.
        return LineString.fromPolyline(preview.polyline, 6).coordinates()
    }

    private fun routeStockholmUppsala() {
        tripPlanner.addWaypoint(0, WaypointModel("Stockholm", stockholm))
        tripPlanner.replaceEndWaypoint(WaypointModel("Uppsala", uppsala))
        awaitRoute()
    }

    @Test
    fun waypointsAddedMovedAndDeletedAreRoutedAsTheyChange() {
        tripPlanner.addWaypoint(0, WaypointModel("Stockholm", stockholm))
        // With only one waypoint there is nothing to route, so the state stays Idle.
        assertEquals(RoutePreviewState.Idle, tripPlanner.routePreviewState.value)

        tripPlanner.replaceEndWaypoint(WaypointModel("Uppsala", uppsala))
        // The returned line is exactly the waypoint points in order, so each later edit can be
        // checked against the expected list.
        assertEquals(listOf(stockholm, uppsala), awaitRoute())

        tripPlanner.addStop(WaypointModel("Sigtuna", sigtuna))
        assertEquals(listOf(stockholm, sigtuna, uppsala), awaitRoute())

        tripPlanner.updateWaypoint(1, WaypointModel("Märsta", marsta))
        assertEquals(listOf(stockholm, marsta, uppsala), awaitRoute())

        tripPlanner.deleteWaypoint(1, true)
        assertEquals(listOf(stockholm, uppsala), awaitRoute())
        assertEquals(listOf("Stockholm", "Uppsala"), tripPlanner.routeSettings.value.waypoints.map { it.title })
    }

    @Test
    fun anUnreachableWaypointGivesAnErrorAndTheLastGoodRouteComesBack() {
        // With no successful route yet there is nothing to go back to, so this returns false.
        assertFalse(tripPlanner.resetToLatestCorrectSettings())
        routeStockholmUppsala()
        val good = tripPlanner.routeSettings.value

        // A point in the sea at (5, 40) cannot be routed and the preview ends as Error.
        tripPlanner.replaceEndWaypoint(WaypointModel("At sea", Point.fromLngLat(5.0, 40.0)))
        assertEquals(RoutePreviewState.Error, awaitPreview())

        // The settings of the last good route come back, together with a Success preview.
        assertTrue(tripPlanner.resetToLatestCorrectSettings())
        assertEquals(good, tripPlanner.routeSettings.value)
        assertTrue(tripPlanner.routePreviewState.value is RoutePreviewState.Success)
    }

    @Test
    fun aReversedRouteIsRoutedBackwards() {
        routeStockholmUppsala()
        tripPlanner.reverseRoute()
        assertEquals(listOf(uppsala, stockholm), awaitRoute())
    }

    @Test
    fun aRoundTripEndsAtItsStartAndIsRecalculatedAsAnotherLoop() {
        // The start point is both the first and the last point of the returned loop.
        tripPlanner.fetchRoundTrip(RoundTripSettings(WaypointModel("Stockholm", stockholm), 100_000, null))
        assertEquals(RoutePreviewType.ROUND_TRIP, tripPlanner.routePreviewType.value)
        val loop = awaitRoute()
        assertEquals(stockholm to stockholm, loop.first() to loop.last())

        tripPlanner.recalculateRoundTrip()
        // Recalculating asks for another loop, so the line differs from the first one, and the
        // stored route type becomes 1.
        assertNotEquals(loop, awaitRoute())
        assertEquals(1, tripPlanner.roundTripSettings.value?.routeType)

        // Before navigating, empty rows are cleared: a round trip has none and stays
        tripPlanner.clearEmptyWaypoints()
        assertEquals(RoutePreviewType.ROUND_TRIP, tripPlanner.routePreviewType.value)
        assertTrue(tripPlanner.routePreviewState.value is RoutePreviewState.Success)
    }

    @Test
    fun onlyAChangeOfTheRouteFetchesAgainAndTheRoadTypeIsKeptForTheNextPlan() {
        routeStockholmUppsala()
        // Request count before the edit; the edit below keeps the same point and only changes the
        // title.
        val requests = backend.server.requests.size

        tripPlanner.updateWaypoint(1, WaypointModel("Uppsala C", uppsala))
        // The preview stays Success and the server sees no new request, since the route itself has
        // not changed.
        assertTrue(tripPlanner.routePreviewState.value is RoutePreviewState.Success)
        assertEquals(requests, backend.server.requests.size)

        tripPlanner.updateRoadType(RoadType.CURVY)
        awaitRoute()
        // The road type change triggers a new route request, seen as the last request to the
        // server.
        assertEquals("POST /routeengine/routes", backend.server.requests.last())
        tripPlanner.clearPreviewAndSettings()
        assertEquals(RoadType.CURVY, tripPlanner.routeSettings.value.roadType)
        // A newly built planner also starts with CURVY, so the road type is kept outside the
        // planner and survives clearing.
        assertEquals(RoadType.CURVY, backend.tripPlannerManager(Dispatchers.IO).routeSettings.value.roadType)
    }

    @Test
    fun aPlanClearedWhileItsRouteIsFetchedStaysClear() {
        routeStockholmUppsala()
        // The change queues a fetch, the scheduler starts it, and the plan is cleared before the
        // fetch's answer is applied; the preview must end Idle rather than show that late answer.
        tripPlanner.updateRoadType(RoadType.TWISTY)
        scheduler.advanceUntilIdle()
        tripPlanner.clearPreviewAndSettings()
        scheduler.advanceUntilIdle()
        assertEquals(RoutePreviewState.Idle, tripPlanner.routePreviewState.value)
    }

    @Test
    fun aRouteStartingAwayFromTheUserOffersGoingViaItsStartOrJumpingIn() {
        routeStockholmUppsala()
        // Puts the user at (17.9, 59.6), away from the Stockholm start of the route.
        placeUserAt(17.9, 59.6)
        val user = Point.fromLngLat(17.9, 59.6)

        tripPlanner.initializeChooseStartingOptions()
        // The first starting option routes from the user via the planned start, Stockholm, to
        // Uppsala.
        assertEquals(listOf(user, stockholm, uppsala), awaitRoute())

        tripPlanner.toggleJumpIn()
        val jumpIn = awaitRoute()
        // Jumping in gives a three-point line from the user to Uppsala that no longer passes
        // through Stockholm first, and the planner's settings become those of the jump-in option.
        assertEquals(3, jumpIn.size)
        assertEquals(user to uppsala, jumpIn.first() to jumpIn.last())
        assertEquals(
            tripPlanner.routeStartingOptions.value?.jumpInOption?.routeSettings,
            tripPlanner.routeSettings.value,
        )
    }
}
