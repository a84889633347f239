/*
 * Checks that ExplorerModeManager puts markers on the map's edge for places and segments that are
 * near the user but off the visible map. Places and segments are loaded from TestBackend for an
 * area around the user. The map is a laid-out 1000×1000 MapView at zoom 14, and updateOnMove
 * computes the markers against the perimeters given to setupPerimeters. Both repositories and the
 * manager run on Dispatchers.Unconfined.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.ScreenCoordinate
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.di.ExplorerPoiModule
import se.talrolor.garraro.data.placeUserAt
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.rideSessionManager
import se.talrolor.garraro.data.utils.ExplorerPerimeters

@RunWith(RobolectricTestRunner::class)
class ExplorerModeManagerTest {
    /**
     * Init blocks and property initializers run in declaration order, so the explorer toggle's
     * default is already true when the backend and manager below are created.
     */
    init {
        System.setProperty("remoteConfig.explorerToggleDefaultValue", "true")
    }

    private val backend = TestBackend()
    private val places = PlacesRepository(Dispatchers.Unconfined, PlacesRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager))
    private val segments = SegmentsRepository(SegmentsRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager), Dispatchers.Unconfined)
    private val explorerModeManager = ExplorerModeManager(
        ExplorerPoiModule.provideExplorerPoiProviders(segments, places),
        backend.remoteConfigManager,
        MapSettingsRepository(backend.preferences, backend.remoteConfigManager),
        SearchResultManager(Dispatchers.Unconfined),
        backend.rideSessionManager(Dispatchers.Unconfined),
        Dispatchers.Unconfined,
    )

    @After
    fun stop() {
        // System properties are process-wide, so this one is cleared to keep it out of other
        // tests.
        System.clearProperty("remoteConfig.explorerToggleDefaultValue")
        backend.close()
    }

    /**
     * Lists the corners of an axis-aligned square from (from, from) to (to, to) in order around
     * its edge.
     */
    private fun square(from: Double, to: Double) =
        listOf(ScreenCoordinate(from, from), ScreenCoordinate(to, from), ScreenCoordinate(to, to), ScreenCoordinate(from, to))

    @Test
    fun placesAndSegmentsNearTheUserButOffTheMapGetMarkersOnItsEdgePointingAtThem() = runBlocking {
        val area = backend.mapViewAt(18.05, 59.5)
        places.onViewportSettled(area)
        segments.onViewportSettled(area)
        // Both loads must have produced data, within 5 s each, before markers can be placed.
        withTimeout(5_000) { places.places.first { it.isNotEmpty() } }
        withTimeout(5_000) { segments.segments.first { it.isNotEmpty() } }
        placeUserAt(18.05, 59.5)
        val map = MapView(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 1000, 1000) }.getMapboxMap()
        map.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.05, 59.5)).zoom(14.0).build())
        // The perimeters are a square inset 50 px, the whole 1000 px view, and the view's centre.
        explorerModeManager.setupPerimeters(ExplorerPerimeters(square(50.0, 950.0), square(0.0, 1000.0), ScreenCoordinate(500.0, 500.0)))

        // Started undispatched, so the collector subscribes before updateOnMove runs and cannot
        // miss the first non-empty emission.
        val markers = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            explorerModeManager.poiMarkers.first { it.isNotEmpty() }
        }
        explorerModeManager.updateOnMove(map)
        val shown = withTimeout(5_000) { markers.await() }

        assertEquals(listOf("place-pl.12", "segment-sg.5"), shown.map { it.id }.sorted())
        // North-north-east of the user: on the top edge, right of the middle, turned that way
        shown.forEach { marker ->
            assertEquals(50f, marker.y, 1f)
            // Worked check: from the centre (500, 500) to the inset top edge at y = 50 is 450 px.
            // At 27° east of north, the marker sits about 450 × tan 27° ≈ 229 px to the right,
            // near x = 729, inside the 720 ± 30 band.
            assertEquals(720f, marker.x, 30f)
            assertEquals(27f, marker.angle, 5f)
        }
    }
}
