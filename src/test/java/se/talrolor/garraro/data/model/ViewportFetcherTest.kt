/*
 * Drives an anonymous ViewportFetcher with a laid-out Robolectric MapView, recording each fetch
 * instead of making a request. It checks when a settled camera leads to a fetch. The fetch
 * receives the corners of the visible area, and removePreviousFetch lets that same area be fetched
 * again.
 */
package se.talrolor.garraro.data.model

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewportFetcherTest {

    @Test
    fun aSettledViewportIsFetchedOnceUnlessTheFetchFailedOrItIsZoomedOut() {
        // The layout gives the map a 1000 by 2000 pixel size, so the visible bounds have an area.
        val mapView = MapView(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 1000, 2000) }
        val fetches = mutableListOf<ViewportFetch>()
        val fetcher = object : ViewportFetcher(5, 86_400) {
            override fun fetchWithViewport(northEastCorner: Coordinate, southWestCorner: Coordinate, viewportFetch: ViewportFetch) {
                fetches += viewportFetch
            }
        }
        fun settleAt(longitude: Double, zoom: Double) {
            mapView.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(longitude, 59.0)).zoom(zoom).build())
            fetcher.onViewportSettled(mapView)
        }

        settleAt(18.0, 12.0)
        assertEquals(1, fetches.size)
        assertEquals(true, fetches[0].northEastCorner.latitude > 59.0 && fetches[0].southWestCorner.longitude < 18.0)
        // Zooming in on the same center adds no fetch, while moving the center one degree east
        // does.
        settleAt(18.0, 13.0)
        assertEquals(1, fetches.size)
        settleAt(19.0, 12.0)
        assertEquals(2, fetches.size)

        // Forgetting a fetch, as after a failed fetch, makes the same viewport fetch again.
        fetcher.removePreviousFetch(fetches[0])
        settleAt(18.0, 12.0)
        assertEquals(3, fetches.size)

        // At zoom 4 nothing is fetched, even for an area not seen before.
        settleAt(30.0, 4.0)
        assertEquals(3, fetches.size)
    }
}
