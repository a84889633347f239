/*
 * Requests route previews through TripPlannerRepository, which uses the Mapbox directions service
 * and the custom routing data source, both pointed at the TestBackend server. It checks which
 * engine answers for each road type, that a round trip ends where it starts, and that a waypoint
 * with no road nearby gives no preview. The server's request log shows which endpoints were
 * called.
 */
package se.talrolor.garraro.data.repositories

import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.services.MapboxRouteRequesterService

@RunWith(RobolectricTestRunner::class)
class TripPlannerRepositoryTest {
    private val backend = TestBackend()
    private val repository = TripPlannerRepository(
        MapboxRouteRequesterService(RuntimeEnvironment.getApplication(), backend.preferences),
        CustomRoutingDataSource(backend.remoteConfigManager, backend.authTokenManager),
    )
    private val stockholm = Point.fromLngLat(18.06, 59.33)
    private val uppsala = Point.fromLngLat(17.64, 59.86)

    @After
    fun stop() = backend.close()

    /**
     * Decodes a preview polyline at precision 6 into its points.
     */
    private fun line(polyline: String) = LineString.fromPolyline(polyline, 6).coordinates()

    @Test
    fun aRouteBetweenTwoWaypointsGivesAPreviewFromTheEngineOfItsRoadType() = runBlocking {
        // The FAST preview carries a DirectionsRoute with steps for a single leg, and its line
        // runs exactly from stockholm to uppsala.
        val fast = repository.fetchRoutePreview(listOf(stockholm, uppsala), RoadType.FAST, false, false, false)!!
        assertEquals(listOf(stockholm, uppsala), line(fast.polyline))
        assertEquals(63_500.0, fast.distance, 100.0)
        assertNotNull(fast.directionsRoute?.legs()?.single()?.steps())

        // The CURVY preview has no DirectionsRoute. Its distance is within 1 m of the fast one,
        // and its duration is longer.
        val curvy = repository.fetchRoutePreview(listOf(stockholm, uppsala), RoadType.CURVY, false, false, false)!!
        assertNull(curvy.directionsRoute)
        assertEquals(fast.distance, curvy.distance, 1.0)
        assertTrue(curvy.duration > fast.duration)
        // The request log has a POST to the route engine and a GET to directions, with the
        // waypoints written as longitude,latitude pairs.
        assertTrue(backend.server.requests.containsAll(listOf("POST /routeengine/routes", "GET /directions/v5/mapbox/driving/18.06,59.33;17.64,59.86")))
    }

    @Test
    fun aRoundTripEndsWhereItStarts() = runBlocking {
        // The round trip asks for 100_000 m from stockholm; the preview starts and ends there and
        // comes within 1 km of that length.
        val roundTrip = repository.fetchRoundTripPreview(stockholm, 100_000, null, false, false, false)!!
        assertEquals(stockholm, line(roundTrip.polyline).first())
        assertEquals(stockholm, line(roundTrip.polyline).last())
        assertEquals(100_000.0, roundTrip.distance, 1_000.0)
    }

    @Test
    fun aWaypointWithNoRoadNearGivesNoPreview() = runBlocking {
        val atSea = Point.fromLngLat(5.0, 40.0)
        // Both the FAST and the TWISTY request return null instead of a preview.
        assertNull(repository.fetchRoutePreview(listOf(stockholm, atSea), RoadType.FAST, false, false, false))
        assertNull(repository.fetchRoutePreview(listOf(stockholm, atSea), RoadType.TWISTY, false, false, false))
    }
}
