/*
 * Tests the dropped-pin view model against a test backend. A pin dropped on a two-point route
 * becomes a middle stop. Moving that stop replaces it in place, and clearing the view model store
 * clears the pin. The trip planner and the dropped-pin manager are shared with the view model, so
 * the test sets up state through them and reads results from the view model's route settings.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.mapbox.geojson.Point
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.data.tripPlannerManager
import se.talrolor.garraro.data.tripPlannerRepository

@RunWith(RobolectricTestRunner::class)
class DroppedPinViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds the test backend that the trip planner, navigation manager and remote config come
     * from. It is closed after each test.
     */
    private val backend = TestBackend()
    private val tripPlanner = backend.tripPlannerManager(Dispatchers.IO)
    private val droppedPinManager = DroppedPinManager(tripPlanner)
    private val store = ViewModelStore()
    /**
     * Built through a ViewModelProvider tied to its own store, so that store.clear() below ends
     * the view model's life the way leaving the screen would.
     */
    private val viewModel = ViewModelProvider(
        store,
        viewModelFactory {
            initializer {
                DroppedPinViewModel(
                    tripPlanner,
                    droppedPinManager,
                    NavigationManager(context, tripPlanner, backend.tripPlannerRepository(), backend.remoteConfigManager, Dispatchers.IO),
                    RouteMapManager(context),
                    backend.remoteConfigManager,
                )
            }
        },
    )[DroppedPinViewModel::class.java]
    /**
     * Points take longitude first, so each pair reads (longitude, latitude).
     */
    private val stockholm = Point.fromLngLat(18.06, 59.33)
    private val sigtuna = Point.fromLngLat(17.72, 59.62)
    private val marsta = Point.fromLngLat(17.86, 59.62)
    private val uppsala = Point.fromLngLat(17.64, 59.86)

    @After
    fun stop() = backend.close()

    @Test
    fun aDroppedPinBecomesAStopThatAMovedPinReplacesAndLeavingTheScreenClearsThePin() {
        tripPlanner.updateWaypointsAndForceFetch(listOf(WaypointModel(location = stockholm), WaypointModel(location = uppsala)))
        // Marks the Sigtuna point as a dropped pin before the view model turns it into a stop.
        droppedPinManager.initializeDroppedPinInteraction(sigtuna, WaypointSource.DROPPED_PIN)
        viewModel.addStopWaypoint(sigtuna, isInNavigationMode = false)
        // With Stockholm as start and Uppsala as end, the new stop is expected at index 1, between
        // them.
        val stop = viewModel.routeSettings.value.waypoints[1]
        // The stop's title is its coordinates written latitude first to five decimals. For
        // example, (17.72, 59.62) becomes "59.62000, 17.72000".
        assertEquals("59.62000, 17.72000" to sigtuna, stop.title to stop.location)

        // Marks waypoint 1 as the one being moved, so the next call replaces it instead of adding
        // a stop.
        droppedPinManager.initializeMoveRoutingPoint(1)
        viewModel.replaceStopWaypoint(marsta, isInNavigationMode = false)
        // Märsta takes Sigtuna's place, and the waypoint count stays at three.
        assertEquals(listOf(stockholm, marsta, uppsala), viewModel.routeSettings.value.waypoints.map { it.location })

        store.clear()
        // Clearing the store must also clear the pin that is held in the shared manager.
        assertNull(droppedPinManager.droppedPin.value)
    }
}
