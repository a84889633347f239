/*
 * Loads a test style into a laid-out MapView under Robolectric and checks two parts of
 * RouteMapManager: tapping waypoints toggles their selection through feature state, and navigation
 * mode changes the route line widths, together with TrackingMapManager's line colour. Both
 * managers add their layers when the style loads, and a tap is simulated by querying rendered
 * features in a box around a point's pixel and handing them to handleMapClick.
 */
package se.talrolor.garraro.data.managers

import android.graphics.Color
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.Style
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RouteMapManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The layout gives the view a 1000 by 2000 pixel size, so coordinate to pixel conversion and
     * rendered-feature queries have a screen to work on.
     */
    private val map = MapView(context).apply { layout(0, 0, 1000, 2000) }.getMapboxMap()
    private val routeMapManager = RouteMapManager(context)
    private val trackingMapManager = TrackingMapManager()
    private lateinit var style: Style

    @Before
    fun setUp() {
        // The loaded style is kept for the width and colour assertions, which read layer
        // properties straight from it.
        map.loadStyleUri("mapbox://styles/test") {
            style = it
            routeMapManager.setupMapStyle(it)
            trackingMapManager.setupMapStyle(it)
        }
        routeMapManager.setupMapboxMap(map)
        // Centred on the first waypoint at zoom 13, so every waypoint in the tap test lies on
        // screen.
        map.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.0, 59.0)).zoom(13.0).build())
    }

    private fun tap(point: Point) {
        val pixel = map.pixelForCoordinate(point)
        // A 40 pixel square around the point: a pixel at (500, 1000) gives the box (480, 980) to
        // (520, 1020).
        val box = ScreenBox(ScreenCoordinate(pixel.x - 20, pixel.y - 20), ScreenCoordinate(pixel.x + 20, pixel.y + 20))
        map.queryRenderedFeatures(RenderedQueryGeometry(box), RenderedQueryOptions(null, null)) {
            routeMapManager.handleMapClick(it.value!!)
        }
    }

    private fun isSelected(waypointId: String): Any? {
        var selected: Any? = null
        // Reads isSelected from the waypoint source's feature state; the value is taken from the
        // callback, so it has to have run by the time getFeatureState returns.
        map.getFeatureState(RouteMapManager.WAYPOINT_SOURCE_ID, null, waypointId) {
            selected = (it.value!!.contents as Map<*, *>)["isSelected"]
        }
        return selected
    }

    @Test
    fun aTapOnAWaypointSelectsItAndASecondTapOrATapElsewhereDeselects() {
        val stop = Point.fromLngLat(18.01, 59.0)
        // Waypoint feature ids follow list positions, so the middle stop has id "1".
        routeMapManager.setWaypoints(listOf(Point.fromLngLat(18.0, 59.0), stop, Point.fromLngLat(18.02, 59.01)))

        // Tapping the same waypoint twice selects it and then deselects it, leaving isSelected
        // false rather than removed.
        tap(stop)
        assertTrue(routeMapManager.hasSelectedWaypoint())
        assertEquals(Value(true), isSelected("1"))

        tap(stop)
        assertFalse(routeMapManager.hasSelectedWaypoint())
        assertEquals(Value(false), isSelected("1"))

        // Selects the stop again, then taps a point with no waypoint, which clears the selection.
        tap(stop)
        tap(Point.fromLngLat(17.99, 59.02))
        assertFalse(routeMapManager.hasSelectedWaypoint())
    }

    @Test
    fun navigationModeWidensTheRouteLineAndGreysTheTrackingLine() {
        // Worked values: navigation mode true gives route width 9, casing 14 and a grey tracking
        // line of (138, 138, 138); false gives route width 5 and an orange tracking line of (255,
        // 109, 0).
        routeMapManager.updateRouteLineWidth(true)
        trackingMapManager.updateTrackingLineColors(true)
        assertEquals(9.0, style.getStyleLayerProperty(RouteMapManager.ROUTE_LINE_LAYER_ID, "line-width"))
        assertEquals(14.0, style.getStyleLayerProperty(RouteMapManager.ROUTE_CASING_LINE_LAYER_ID, "line-width"))
        assertEquals(Color.rgb(138, 138, 138), style.getStyleLayerProperty(TrackingMapManager.TRACKING_LINE_LAYER_ID, "line-color"))

        routeMapManager.updateRouteLineWidth(false)
        trackingMapManager.updateTrackingLineColors(false)
        assertEquals(5.0, style.getStyleLayerProperty(RouteMapManager.ROUTE_LINE_LAYER_ID, "line-width"))
        assertEquals(Color.rgb(255, 109, 0), style.getStyleLayerProperty(TrackingMapManager.TRACKING_LINE_LAYER_ID, "line-color"))
    }
}
