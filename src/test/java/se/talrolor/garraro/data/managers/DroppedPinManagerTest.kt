/*
 * Exercises DroppedPinManager through PinMapManager's long-press and tap handlers. The first test
 * drops, keeps and cancels a new pin. The second fetches a three-point route from TestBackend,
 * draws its waypoints on a real MapView and taps them, checking that each tapped waypoint becomes
 * a pin with its role, index and neighbours. The backend is closed after each test.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.tripPlannerManager

@RunWith(RobolectricTestRunner::class)
class DroppedPinManagerTest {
    private val backend = TestBackend()
    private val tripPlanner = backend.tripPlannerManager(Dispatchers.IO)
    private val droppedPinManager = DroppedPinManager(tripPlanner)
    private val pinMapManager = PinMapManager(droppedPinManager)

    @After
    fun stop() = backend.close()

    @Test
    fun aLongPressDropsAPinThatAnotherLongPressKeepsAndATapCancels() {
        val pressed = Point.fromLngLat(18.06, 59.33)
        // The first long press drops a NEW pin at the pressed point.
        pinMapManager.handleLongPress(pressed)
        val pin = droppedPinManager.droppedPin.value!!
        assertEquals(pressed to WaypointType.NEW, pin.location to pin.waypointType)

        // While a pin is out, another long press leaves the same pin in place.
        pinMapManager.handleLongPress(Point.fromLngLat(18.1, 59.3))
        assertEquals(pin, droppedPinManager.droppedPin.value)

        // A tap clears the pin and ends the interaction state.
        pinMapManager.handleMapClick(Point.fromLngLat(18.1, 59.3))
        assertNull(droppedPinManager.droppedPin.value)
        assertFalse(pinMapManager.isCurrentlyInInteractionState())
    }

    @Test
    fun aTappedWaypointOfTheRouteIsMovedAsItsRoleBetweenItsNeighbours() = runBlocking {
        val waypoints = listOf(Point.fromLngLat(18.06, 59.33), Point.fromLngLat(17.86, 59.62), Point.fromLngLat(17.64, 59.86))
        tripPlanner.updateWaypointsAndForceFetch(waypoints.map { WaypointModel(location = it) })
        // Waits up to 5 s for the route fetch, so the trip planner holds the waypoints before they
        // are tapped.
        withTimeout(5_000) { tripPlanner.routePreviewState.first { it is TripPlannerManager.RoutePreviewState.Success } }
        // Laying the view out at 1000×1000 px gives the map a size, so coordinates project to
        // pixels inside it.
        val map = MapView(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 1000, 1000) }.getMapboxMap()
        val routeMapManager = RouteMapManager(RuntimeEnvironment.getApplication())
        // setupMapStyle runs in the style-loaded callback and sets up the route layers that the
        // waypoints are drawn into.
        map.loadStyleUri("mapbox://styles/test") { routeMapManager.setupMapStyle(it) }
        map.setCamera(CameraOptions.Builder().center(waypoints[1]).zoom(8.0).build())
        routeMapManager.setWaypoints(waypoints)

        // Queries rendered features in a 20×20 px box centred on the point's pixel (10 px each
        // side) and passes the result to handleMapClick. The query must succeed, since its value
        // is unwrapped with !!.
        fun tap(point: Point) {
            val pixel = map.pixelForCoordinate(point)
            val box = ScreenBox(ScreenCoordinate(pixel.x - 10, pixel.y - 10), ScreenCoordinate(pixel.x + 10, pixel.y + 10))
            map.queryRenderedFeatures(RenderedQueryGeometry(box), RenderedQueryOptions(null, null)) {
                pinMapManager.handleMapClick(it.value!!)
            }
        }

        // The middle waypoint becomes a STOP at index 1, whose neighbours are the first and last
        // waypoints.
        tap(waypoints[1])
        val stop = droppedPinManager.droppedPin.value!!
        assertEquals(WaypointType.STOP to 1, stop.waypointType to stop.index)
        assertEquals(waypoints[0] to waypoints[2], stop.neighborStart to stop.neighborEnd)

        // The stop pin is cancelled before the next tap, so the last waypoint is tapped from a
        // clear state.
        droppedPinManager.cancelDroppedPinInteraction()
        tap(waypoints[2])
        assertEquals(WaypointType.DESTINATION, droppedPinManager.droppedPin.value?.waypointType)
    }
}
