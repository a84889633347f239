/*
 * Tests the route-preview view model over a test backend: whether a route can be saved, reversed
 * and navigated. The view model is wired with real repositories and managers, some of which share
 * the same map settings, ride sessions and trip planner. The test loads a route through the trip
 * planner, moves the simulated rider with placeUserAt, and waits for the preview state to settle
 * after each fetch.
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
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.di.ExplorerPoiModule
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.placeUserAt
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.rideSessionManager
import se.talrolor.garraro.data.tripPlannerManager

@RunWith(RobolectricTestRunner::class)
class PreviewRouteViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = TestBackend()
    private val tripPlanner = backend.tripPlannerManager(Dispatchers.IO)
    /**
     * The same map settings go to both the view model and the explorer mode manager.
     */
    private val mapSettings = MapSettingsRepository(backend.preferences, backend.remoteConfigManager)
    /**
     * The ride session manager is also shared between the view model and the explorer mode
     * manager.
     */
    private val rideSessions = backend.rideSessionManager(Dispatchers.Unconfined)
    private val viewModel = PreviewRouteViewModel(
        TrackingPermissionRepository(context, backend.preferences),
        HazardWarningsRepository(
            context, HazardWarningsRemoteDataSource(backend.remoteConfigManager), backend.preferences,
            backend.premiumSubscriptionRepository, backend.remoteConfigManager, backend.authTokenManager, Dispatchers.Unconfined,
        ),
        mapSettings,
        tripPlanner,
        rideSessions,
        ExplorerModeManager(
            ExplorerPoiModule.provideExplorerPoiProviders(
                SegmentsRepository(SegmentsRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager), Dispatchers.Unconfined),
                PlacesRepository(Dispatchers.Unconfined, PlacesRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager)),
            ),
            backend.remoteConfigManager, mapSettings, SearchResultManager(Dispatchers.Unconfined), rideSessions, Dispatchers.Unconfined,
        ),
        backend.remoteConfigManager,
    )
    private val stockholm = Point.fromLngLat(18.06, 59.33)
    private val uppsala = Point.fromLngLat(17.64, 59.86)

    @After
    fun stop() = backend.close()

    private fun awaitPreview() = runBlocking {
        // Waits for any settled state, whether Success or a failure, for up to 5,000 ms. Callers
        // then check that it is a Success.
        withTimeout(5_000) { viewModel.routePreviewState.first { it !is RoutePreviewState.Loading && it !is RoutePreviewState.Idle } }
    }

    @Test
    fun aPreviewedRouteIsSavableReversibleAndStartsOnlyFromTheRidersPosition() {
        // The rider is placed at Sigtuna, away from the Stockholm start of the route.
        placeUserAt(17.72, 59.62)
        tripPlanner.updateWaypointsAndForceFetch(listOf(WaypointModel(location = stockholm), WaypointModel(location = uppsala)))
        assertTrue(awaitPreview() is RoutePreviewState.Success)
        assertTrue(viewModel.isRouteSavable())
        // Navigation cannot start while the rider is away from the first waypoint.
        assertFalse(viewModel.isAbleToStartNavigation())

        // Moving 0.0001 degrees from the start, to (18.0601, 59.3301), puts the rider at the
        // route's start.
        placeUserAt(18.0601, 59.3301)
        assertTrue(viewModel.isAbleToStartNavigation())

        viewModel.reverseRoute()
        // Reversing swaps the two waypoints and fetches a new preview, which is awaited on the
        // next line.
        assertEquals(listOf(uppsala, stockholm), viewModel.routeSettings.value.waypoints.map { it.location })
        assertTrue(awaitPreview() is RoutePreviewState.Success)

        viewModel.clearRoutePreviewAndSettings()
        // After the preview and settings are cleared, there is no route left to save.
        assertFalse(viewModel.isRouteSavable())
    }
}
