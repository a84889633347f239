/*
 * Tests SearchResultManager alone and together with SearchResultMapManager on a Robolectric
 * MapView. In the first test a category search result is drawn as map features, a simulated tap
 * selects one café, and a second tap on it deselects it; the selection is held in
 * SearchResultManager, and the map manager reports it through hasSelectedResult. The second test
 * checks when the "search here" offer appears: hasMapMoved turns true only after monitoring is
 * switched on and a new viewport covers too little of the last searched box.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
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
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.LocationType
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType
import se.talrolor.garraro.data.repositories.MapSettingsRepository

@RunWith(RobolectricTestRunner::class)
class SearchResultManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = TestBackend()
    /**
     * Unconfined so state updates made by the manager are visible to the next assertion without
     * waiting.
     */
    private val searchResultManager = SearchResultManager(Dispatchers.Unconfined)

    @After
    fun stop() = backend.close()

    /**
     * Both cafés share latitude 59.33 and differ only in longitude, so a tap at one longitude can
     * hit only one of them.
     */
    private fun cafe(id: String, longitude: Double) =
        SearchLocationResult(id, "Locations", "Café $id", "Stockholm", Coordinate(59.33, longitude), null)

    @Test
    fun aTappedResultOfASearchIsSelectedAndATapOnItAgainDeselectsIt() {
        val map = MapView(context).apply { layout(0, 0, 1000, 1000) }.getMapboxMap()
        val mapStyleManager = MapStyleManager(backend.remoteConfigManager, MapSettingsRepository(backend.preferences, backend.remoteConfigManager))
        // The map manager gets Unconfined for its own work and Main for posted work, which is why
        // each tap idles the main looper.
        val searchResultMapManager = SearchResultMapManager(context, mapStyleManager, searchResultManager, Dispatchers.Unconfined, Dispatchers.Main)
        map.loadStyleUri("mapbox://styles/test") { searchResultMapManager.setupMapStyle(it) }
        searchResultMapManager.setupMapboxMap(map)
        map.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.06, 59.33)).zoom(13.0).build())
        val suggestion = Suggestion("cafes", LocationType.Location(composite = true), "Cafés", "", SuggestionType.CATEGORY, "Locations", "cafe")

        // Handling the result only draws the cafés; nothing is selected until a tap.
        searchResultMapManager.handleSearchResult(MapSearchResult.LocationResult(listOf(cafe("a", 18.05), cafe("b", 18.07)), suggestion))
        assertNull(searchResultManager.selectedSearchLocation.value)

        fun tap(longitude: Double) {
            val pixel = map.pixelForCoordinate(Point.fromLngLat(longitude, 59.33))
            // A 20 pixel square around the tapped point; the cafés are 0.02 degrees apart, which
            // at zoom 13 is far wider than the box.
            val box = ScreenBox(ScreenCoordinate(pixel.x - 10, pixel.y - 10), ScreenCoordinate(pixel.x + 10, pixel.y + 10))
            map.queryRenderedFeatures(RenderedQueryGeometry(box), RenderedQueryOptions(null, null)) {
                // The query result is copied into a mutable list for handleMapClick.
                searchResultMapManager.handleMapClick(it.value!!.toMutableList())
            }
            // Runs work posted to the main looper so the selection is in place before the
            // assertions.
            idleMainLooper()
        }

        tap(18.07)
        assertEquals("b", searchResultManager.selectedSearchLocation.value?.id)
        assertEquals(Point.fromLngLat(18.07, 59.33), searchResultManager.getSelectedResultPoint())
        assertTrue(searchResultMapManager.hasSelectedResult())

        tap(18.07)
        assertNull(searchResultManager.selectedSearchLocation.value)
        assertFalse(searchResultMapManager.hasSelectedResult())
    }

    @Test
    fun searchingHereIsOfferedOnlyOnceTheMapLeavesMostOfTheLastSearchedArea() {
        // Last searched box spans longitude 18.0 to 18.1. This first move overlaps only 0.02 of
        // that width, yet hasMapMoved stays false because monitoring is still off.
        searchResultManager.saveLatestSearchHereBoundingBox(BoundingBox.fromLngLats(18.0, 59.3, 18.1, 59.4))
        searchResultManager.onViewportMoveEnded(BoundingBox.fromLngLats(18.08, 59.3, 18.18, 59.4))
        assertFalse(searchResultManager.hasMapMoved.value)

        searchResultManager.toggleShouldMonitorMapMove(true)
        // With monitoring on, a box from 18.03 to 18.13 still covers 0.07 of the 0.1 width, 70
        // percent, so no offer.
        searchResultManager.onViewportMoveEnded(BoundingBox.fromLngLats(18.03, 59.3, 18.13, 59.4))
        assertFalse(searchResultManager.hasMapMoved.value)

        // A box from 18.05 to 18.15 covers only half of the old width, which is enough to set
        // hasMapMoved.
        searchResultManager.onViewportMoveEnded(BoundingBox.fromLngLats(18.05, 59.3, 18.15, 59.4))
        assertTrue(searchResultManager.hasMapMoved.value)
    }
}
