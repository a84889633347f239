/*
 * Builds a MapViewModel from real repositories, managers and state machines on top of TestBackend,
 * then checks three behaviours. The first is hazard warnings while riding along a simulated track.
 * The second is adding a hazard while stationary versus moving. The third is when route
 * calculation is offered. Location comes from the global TrackingService.coordinates and speed
 * from RiderStateMachine. Both are reset after each test, because their state outlives the test
 * instance. Most collaborators run on Dispatchers.Unconfined; the test waits on the main looper
 * with idleMainLooper and awaitOnMain before it asserts.
 */
package se.talrolor.garraro.ui.map

import android.media.AudioManager
import androidx.preference.PreferenceManager
import com.mapbox.geojson.Point
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.awaitOnMain
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.di.ExplorerPoiModule
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.AudioPlaybackManager
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.HazardWarningsManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.placeUserAt
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository.HazardUploadStatus
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.rideSessionManager
import se.talrolor.garraro.data.tripPlannerManager

@RunWith(RobolectricTestRunner::class)
class MapViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = TestBackend()

    /**
     * Kotlin runs init blocks and property initializers in declaration order. The preference is
     * therefore committed before the repositories below are created. commit writes synchronously,
     * so the value is in place when the next line runs.
     */
    init {
        // Hazard warnings switched on in the map settings
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hazardWarnings", true).commit()
    }

    private val mapSettings = MapSettingsRepository(backend.preferences, backend.remoteConfigManager)
    private val hazards = HazardWarningsRepository(
        context, HazardWarningsRemoteDataSource(backend.remoteConfigManager), backend.preferences,
        backend.premiumSubscriptionRepository, backend.remoteConfigManager, backend.authTokenManager, Dispatchers.Unconfined,
    )
    private val searchResultManager = SearchResultManager(Dispatchers.Unconfined)
    /**
     * The trip planner alone runs on Dispatchers.Default, so the checks that depend on it wait
     * with awaitOnMain.
     */
    private val tripPlanner = backend.tripPlannerManager(Dispatchers.Default, searchResultManager)
    /**
     * Collaborators that the tests never touch stay local to this block. Only the ones the tests
     * drive directly are kept as properties.
     */
    private val viewModel = run {
        val places = PlacesRepository(Dispatchers.Unconfined, PlacesRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager))
        val segments = SegmentsRepository(SegmentsRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager), Dispatchers.Unconfined)
        val rideSessionManager = backend.rideSessionManager(Dispatchers.Unconfined)
        // timerStateMachine is shared by the recenter button and AutoRecenterTimerManager, so both
        // act on the same timer state.
        val timerStateMachine = AutoRecenterTimerStateMachine(TrackingStateMachine(mapSettings, Dispatchers.Unconfined), mapSettings)
        val recenterButton = RecenterButtonUIStateMachine(mapSettings, timerStateMachine, Dispatchers.Unconfined)
        MapViewModel(
            hazards,
            HazardWarningsManager(
                context, hazards, AudioPlaybackManager(context, mapSettings, context.getSystemService(AudioManager::class.java)!!),
                mapSettings, Dispatchers.Unconfined,
            ),
            TrackingPermissionRepository(context, backend.preferences),
            mapSettings,
            segments,
            places,
            recenterButton,
            AutoRecenterTimerManager(timerStateMachine, recenterButton, Dispatchers.Unconfined),
            tripPlanner,
            backend.remoteConfigManager,
            ExplorerModeManager(
                ExplorerPoiModule.provideExplorerPoiProviders(segments, places), backend.remoteConfigManager, mapSettings,
                searchResultManager, rideSessionManager, Dispatchers.Unconfined,
            ),
            DroppedPinManager(tripPlanner),
            searchResultManager,
            rideSessionManager,
        )
    }

    @After
    fun stop() {
        // These are process-wide state. Clearing them stops the next test from starting with this
        // test's track or speed.
        TrackingService.coordinates.value = emptyList()
        RiderStateMachine.reset()
        backend.close()
    }

    /**
     * Builds a track at latitude 59.305 from the given longitudes, in order, so rising longitudes
     * mean riding east. Idling the main looper lets the observers process the new track.
     */
    private fun rideTo(vararg longitudes: Double) {
        TrackingService.coordinates.value = longitudes.map { Coordinate(59.305, it) }
        idleMainLooper()
    }

    @Test
    fun theNearestHazardAheadIsWarnedOfWithItsDistanceUntilHiddenOrTheRideEnds() {
        // Observing keeps these LiveData values active; inactive derived LiveData would not
        // update.
        viewModel.showingHazardWarning.observeForever {}
        viewModel.distanceToShowingHazard.observeForever {}
        // Settling the viewport near longitude 18.0, latitude 59.33 loads the backend's hazards.
        // The test then waits for hz.3.
        hazards.onViewportSettled(backend.mapViewAt(18.0, 59.33))
        awaitOnMain { hazards.visibleHazards.value.any { it.id == "hz.3" } }

        // Riding east, away from the roadwork at 17.76
        rideTo(17.765, 17.77)
        assertNull(viewModel.showingHazardWarning.value)

        // Riding east towards it
        rideTo(17.75, 17.755)
        awaitOnMain { viewModel.showingHazardWarning.value?.id == "hz.3" }
        rideTo(17.75, 17.755, 17.757)
        // The last point is 0.003° of longitude short of 17.76. At latitude 59.305 that is about
        // 333.96 m × cos 59.305° ≈ 170 m, checked within 5 m.
        assertEquals(170.0, viewModel.distanceToShowingHazard.value!!.toDouble(), 5.0)

        viewModel.hideShowingHazardWarning("hz.3")
        awaitOnMain { viewModel.showingHazardWarning.value == null }

        // After clearing, the hazard hidden above is warned of again when approached. A second
        // clear removes the warning that is showing.
        viewModel.clearHazardsAfterTracking()
        rideTo(17.75, 17.755)
        awaitOnMain { viewModel.showingHazardWarning.value?.id == "hz.3" }
        viewModel.clearHazardsAfterTracking()
        awaitOnMain { viewModel.showingHazardWarning.value == null }
    }

    @Test
    fun aHazardAddedWhileStationaryAsksForItsTypeAndWhileMovingIsReportedAtOnce() {
        // RiderStateMachine starts with no speed set here, so the rider counts as stationary.
        placeUserAt(18.06, 59.33)
        var asksForType: Boolean? = null

        // While stationary, the callback receives true to ask for a hazard type, and no upload
        // starts.
        viewModel.addHazard { asksForType = it }
        assertEquals(true, asksForType)
        assertNull(hazards.hazardUploadStatus.value)

        // Once moving, the hazard is reported straight away as UNDEFINED at the user's position,
        // with no type prompt.
        RiderStateMachine.updateSpeed(10f)
        viewModel.addHazard { asksForType = it }
        assertEquals(false, asksForType)
        awaitOnMain { hazards.hazardUploadStatus.value == HazardUploadStatus.SUCCESS && hazards.visibleHazards.value.isNotEmpty() }
        val reported = hazards.visibleHazards.value.single()
        // Comparing the two values as a pair checks the type and the location in one assertion.
        assertEquals(HazardType.UNDEFINED to Point.fromLngLat(18.06, 59.33), reported.type to reported.coordinate.toPoint())
    }

    @Test
    fun calculatingARouteIsOfferedForTwoPlacesOrAStartAwayFromTheUser() {
        placeUserAt(18.06, 59.33)
        assertFalse(viewModel.shouldShowCalculateRoute())

        // This start is about 28 m east and 22 m north of the user, about 36 m away, and it still
        // counts as the user's position. A single waypoint at the user is not enough to offer a
        // route.
        viewModel.addStartWaypoint(WaypointModel("Here", Point.fromLngLat(18.0605, 59.3302)))
        assertTrue(viewModel.isStartingAtUserPosition())
        assertFalse(viewModel.shouldShowCalculateRoute())

        // A start away from the user is enough on its own to offer route calculation.
        viewModel.updateWaypoint(0, WaypointModel("Old Town", Point.fromLngLat(18.07, 59.325)))
        assertTrue(viewModel.shouldShowCalculateRoute())

        viewModel.updateWaypoint(0, WaypointModel("Here", Point.fromLngLat(18.0605, 59.3302)))
        tripPlanner.replaceEndWaypoint(WaypointModel("Uppsala", Point.fromLngLat(17.64, 59.86)))
        assertTrue(viewModel.areWaypointsSearchable())
        // With the start back at the user, an end waypoint also makes the route searchable and
        // offered.
        assertTrue(viewModel.shouldShowCalculateRoute())
    }
}
