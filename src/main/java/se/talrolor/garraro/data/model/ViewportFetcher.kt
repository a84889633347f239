package se.talrolor.garraro.data.model

import com.mapbox.maps.MapView
import com.mapbox.maps.toCameraOptions

/**
 * One fetch of map data for a viewport: its corners and when it was made.
 */
class ViewportFetch(
    val northEastCorner: Coordinate,
    val southWestCorner: Coordinate,
    val fetchedAtMillis: Long,
) {
    fun covers(northEast: Coordinate, southWest: Coordinate) =
        southWest.latitude >= southWestCorner.latitude && southWest.longitude >= southWestCorner.longitude &&
            northEast.latitude <= northEastCorner.latitude && northEast.longitude <= northEastCorner.longitude
}

/**
 * Fetches map data for each settled viewport at zoom minZoom or closer, unless a fetch made less
 * than maxAgeSeconds ago already covers it. A failed fetch is forgotten with removePreviousFetch, so
 * the viewport is fetched again when it next settles.
 */
abstract class ViewportFetcher(private val minZoom: Int, private val maxAgeSeconds: Int) {
    private val previousFetches = mutableListOf<ViewportFetch>()

    abstract fun fetchWithViewport(northEastCorner: Coordinate, southWestCorner: Coordinate, viewportFetch: ViewportFetch)

    fun onViewportSettled(mapView: MapView) {
        val mapboxMap = mapView.getMapboxMap()
        if (mapboxMap.cameraState.zoom < minZoom) return

        val bounds = mapboxMap.coordinateBoundsForCamera(mapboxMap.cameraState.toCameraOptions())
        val northEast = Coordinate(bounds.northeast)
        val southWest = Coordinate(bounds.southwest)
        val now = System.currentTimeMillis()

        val viewportFetch = synchronized(previousFetches) {
            previousFetches.removeAll { now - it.fetchedAtMillis > maxAgeSeconds * 1000L }
            if (previousFetches.any { it.covers(northEast, southWest) }) return
            ViewportFetch(northEast, southWest, now).also { previousFetches += it }
        }
        fetchWithViewport(northEast, southWest, viewportFetch)
    }

    fun removePreviousFetch(viewportFetch: ViewportFetch) {
        synchronized(previousFetches) { previousFetches.remove(viewportFetch) }
    }

    fun clearAllPreviousFetches() {
        synchronized(previousFetches) { previousFetches.clear() }
    }
}
