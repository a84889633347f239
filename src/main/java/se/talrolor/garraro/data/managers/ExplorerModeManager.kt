/*
 * Turns points of interest from provider, search and ride-session sources into markers pinned to a
 * screen-space border, each pointing from the map's visual center toward its location. Each marker
 * flow combines its source with the hidden flag and the latest MapboxMap, which updateOnMove
 * emits. setupPerimeters must run before markers can appear, because with empty border or barrier
 * lists no intersection exists and every marker is dropped. Search results take priority and blank
 * the other two flows. Provider markers alone are filtered by catch and release distance, which
 * reads the ids recorded on the previous pass.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.navigation.utils.internal.toPoint
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.di.ExplorerPoiProvider
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.bearingTo
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters

@Singleton
class ExplorerModeManager @Inject constructor(
    private val providers: List<@JvmSuppressWildcards ExplorerPoiProvider>,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val searchResultManager: SearchResultManager,
    private val rideSessionManager: RideSessionManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher
) {

    /**
     * These pixel polygons and the visual center are replaced together by setupPerimeters and
     * re-projected to coordinates on every map update.
     */
    private var mapVisualCenter: ScreenCoordinate? = null
    private var border = emptyList<ScreenCoordinate>()
    private var barrier = emptyList<ScreenCoordinate>()
    /**
     * Written by poiMarkers and read by filterVisiblePois, so a marker already on screen stays
     * visible between the catch and release distances.
     */
    private var latestMarkerIds = emptyList<String>()

    /**
     * Read once at construction, so later remote config changes to these three values have no
     * effect on this singleton.
     */
    private val defaultCatchDistanceInMeters: Int = remoteConfigManager.explorerDefaultCatchDistanceInMeters()
    private val releaseDistanceOffsetInMeters: Int = remoteConfigManager.explorerReleaseDistanceOffsetInMeters()
    private val maxItemsVisualized: Int = remoteConfigManager.explorerMaxItemsVisualized()
    /**
     * Bounds for distance-based icon sizing; getPoiViewSize clamps its result into 40..80.
     */
    private val maxPoiSize: Float = 80f
    private val minPoiSize: Float = 40f

    /**
     * Without replay, a map emitted before collection starts is lost, and no marker flow emits
     * until a map arrives.
     */
    private val _mapboxMap: MutableSharedFlow<MapboxMap> = MutableSharedFlow()
    private val _markersHidden: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Concatenates the latest list from each provider in injection order, skipping null lists.
     */
    private val providerPois: Flow<List<ExplorerPoi>> =
        combine(providers.map { it.explorerPois }) { arr ->
            arr.filterNotNull().reduce { acc, list -> acc + list }
        }
    /**
     * Search markers bypass distance filtering and always use the smallest icon size.
     */
    val searchPoiMarkers: Flow<List<ExplorerPoiMarker>> =
        combine(
            searchResultManager.searchExplorerPois,
            _markersHidden,
            _mapboxMap
        ) { pois, isHidden, mapboxMap ->
            if (isHidden) {
                return@combine emptyList()
            }
            pois.mapNotNull { poi ->
                createExplorerPoiMarker(
                    poi = poi,
                    mapboxMap = mapboxMap,
                    staticPoiSize = minPoiSize
                )
            }
        }

    /**
     * Ride-participant markers give way whenever any search result is present.
     */
    val rideSessionPoiMarkers: Flow<List<ExplorerPoiMarker>> =
        combine(
            rideSessionManager.rideParticipantExplorerPois,
            _markersHidden,
            _mapboxMap,
            searchResultManager.searchExplorerPois
        ) { pois, isHidden, mapboxMap, searchPois ->
            if (isHidden || searchPois.isNotEmpty()) {
                return@combine emptyList()
            }
            pois.mapNotNull { poi -> createExplorerPoiMarker(poi, mapboxMap) }
        }

    /**
     * Provider markers need explorer mode visible, markers not hidden and no active search.
     */
    val poiMarkers: Flow<List<ExplorerPoiMarker>> =
        combine(
            providerPois,
            mapSettingsRepository.explorerModeVisible,
            _markersHidden,
            _mapboxMap,
            searchResultManager.searchExplorerPois
        ) { pois, isExplorerModeVisible, isHidden, mapboxMap, searchPois ->
            if (!isExplorerModeVisible || isHidden || searchPois.isNotEmpty()) {
                return@combine emptyList()
            }
            val poiMarkers =
                filterVisiblePois(pois).mapNotNull { poi -> createExplorerPoiMarker(poi, mapboxMap) }
            latestMarkerIds = poiMarkers.map { it.id }
            poiMarkers
        }

    /**
     * Computes the tangent point, i.e. the intersection of the line from [visualCenterPoint] to
     * [externalPoint] with the bounds, on the side facing [externalPoint].
     */
    private fun getTangentPoint(
        externalPoint: Coordinate,
        cornerBounds: List<Coordinate>,
        visualCenterPoint: Coordinate
    ): Coordinate? {
        // Collects every crossing between the center-to-POI segment and each polygon edge.
        val circleIntersections = mutableListOf<Coordinate>()
        for (i in cornerBounds.indices) {
            val p1 = cornerBounds[i]
            // The modulo closes the polygon by joining the last corner back to the first.
            val p2 = cornerBounds[(i + 1) % cornerBounds.size]
            val intersection = lineIntersection(visualCenterPoint, externalPoint, p1, p2)
            if (intersection != null) {
                circleIntersections.add(intersection)
            }
        }

        val dx = externalPoint.longitude - visualCenterPoint.longitude
        val dy = externalPoint.latitude - visualCenterPoint.latitude

        for (point in circleIntersections) {
            val pdx = point.longitude - visualCenterPoint.longitude
            val pdy = point.latitude - visualCenterPoint.latitude

            // Keeps a crossing on the same side as the POI on both axes. Example: center (0,0),
            // POI at lon 4 lat 2, square corners at ±1; the edge lon=1 is hit at t=0.25, giving
            // lat 0.5, which passes. A POI inside the polygon produces no crossing and yields
            // null.
            if (pdx * dx >= 0.0 && pdy * dy >= 0.0) {
                return point
            }
        }
        return null
    }

    /**
     * Finds the intersection of line segments (p1-p2) and (p3-p4).
     */
    private fun lineIntersection(
        p1: Coordinate, p2: Coordinate,
        p3: Coordinate, p4: Coordinate
    ): Coordinate? {
        // Cross product of the two direction vectors; zero means the segments are parallel or
        // collinear.
        val determinant = (p4.longitude - p3.longitude) * (p2.latitude - p1.latitude) -
                (p4.latitude - p3.latitude) * (p2.longitude - p1.longitude)

        if (determinant == 0.0) {
            // The lines are parallel.
            return null
        } else {
            // t1 is the fraction along p1-p2 and t2 the fraction along p3-p4; both must lie in
            // 0..1 for the segments themselves to meet.
            val t1 = ((p4.latitude - p3.latitude) * (p1.longitude - p3.longitude) -
                    (p4.longitude - p3.longitude) * (p1.latitude - p3.latitude)) / determinant

            val t2 = ((p2.latitude - p1.latitude) * (p1.longitude - p3.longitude) -
                    (p2.longitude - p1.longitude) * (p1.latitude - p3.latitude)) / determinant

            // Check if the intersection point lies on both line segments.
            return if (t1 >= 0 && t1 <= 1 && t2 >= 0 && t2 <= 1) {
                val y = p1.latitude + (p2.latitude - p1.latitude) * t1
                val x = p1.longitude + t1 * (p2.longitude - p1.longitude)
                // Built latitude first, matching y holding the latitude.
                Coordinate(y, x)
            } else {
                // The intersection point doesn't lie on both line segments.
                null
            }
        }
    }

    fun setMarkersHidden(isHidden: Boolean) {
        _markersHidden.value = isHidden
    }

    fun setupPerimeters(perimeters: ExplorerPerimeters) {
        this.border = perimeters.border
        this.barrier = perimeters.barrier
        this.mapVisualCenter = perimeters.mapVisualCenter
    }

    private fun getOffscreenOffsetDistance(currentZoomLevel: Double): Double {
        // Halves with each zoom level: zoom 9.25 gives 3000, zoom 10.25 gives 1500, zoom 8.25
        // gives 6000, compared against distanceTo results.
        return 2.0.pow(9.25 - currentZoomLevel) * 3000.0
    }

    private fun getLatestLocationCoordinate(): Coordinate? {
        // The tracking service location is preferred, with the camera manager's location as the
        // fallback.
        val point = TrackingService.latestLocation?.toPoint()
            ?: UserCameraManager.latestLocation
            ?: return null
        return Coordinate(point)
    }

    private fun getPoiViewSize(distance: Float?, explorerType: ExplorerType): Float {
        if (distance == null) {
            return 0f
        }
        // Example: catch 300 and offset 150 give release 450, so the outer range is 150 (integer
        // division). At 0 the size is 80; at 150 it is 80 - 1 × 12.33 ≈ 67.7; at 450 it is about
        // 43. Farther values clamp to 40.
        val outerRangeDistance = getReleaseDistance(explorerType) / 3
        val invertedDistanceCoefficient = distance / outerRangeDistance
        val middleRangeSizeStep = (maxPoiSize - minPoiSize) / 3
        val calculatedSize =
            maxPoiSize - invertedDistanceCoefficient * (middleRangeSizeStep - 1)
        return calculatedSize.coerceIn(minPoiSize, maxPoiSize)
    }

    private fun filterVisiblePois(pois: List<ExplorerPoi>): List<ExplorerPoi> {
        // Without a known user location no provider marker is shown.
        val latestLocation =
            getLatestLocationCoordinate() ?: return emptyList()

        val filteredList = pois.filter {
            val poiDistance = it.coordinate.distanceTo(latestLocation)

            // Within catch distance a POI is always kept, between catch and release only if
            // already shown, beyond release never. With catch 300 and release 450, a POI at 400
            // appears only if it was displayed last pass.
            if (poiDistance < getReleaseDistance(it.type)) {
                if (poiDistance >= getCatchDistance(it.type)) {
                    // outside catch distance, keep only markers that are already shown
                    return@filter latestMarkerIds.any { latestMarkerId -> latestMarkerId == it.markerId }
                }
                return@filter true
            }

            return@filter false
        }
        // Nearest first, then capped so only the closest maxItemsVisualized remain.
        return filteredList
            .sortedBy {
                return@sortedBy latestLocation.distanceTo(it.coordinate)
            }
            .take(maxItemsVisualized)
    }

    private fun getCatchDistance(explorerType: ExplorerType): Int {
        // Looked up on every call, so per-type remote values apply immediately; a missing map or
        // key falls back to the default.
        val remoteCatchDistances = remoteConfigManager.explorerCatchDistancesInMeters()
        return if (remoteCatchDistances != null) {
            remoteCatchDistances[explorerType.getCatchDistanceKey()] ?: defaultCatchDistanceInMeters
        } else {
            defaultCatchDistanceInMeters
        }
    }

    private fun getReleaseDistance(explorerType: ExplorerType): Int {
        return getCatchDistance(explorerType) + releaseDistanceOffsetInMeters
    }

    /**
     * Should be invoked on camera move.
     */
    fun updateOnMove(mapboxMap: MapboxMap) {
        // emit suspends until collectors take the value, so it runs in a coroutine and the call
        // returns at once.
        CoroutineScope(dispatcher).launch {
            _mapboxMap.emit(mapboxMap)
        }
    }

    private fun createExplorerPoiMarker(
        poi: ExplorerPoi,
        mapboxMap: MapboxMap,
        staticPoiSize: Float? = null
    ): ExplorerPoiMarker? {
        // Uses the configured visual center pixel when set, otherwise the camera center.
        val currentVisualCenter = mapVisualCenter?.let {
            mapboxMap.coordinateForPixel(it)
        } ?: mapboxMap.cameraState.center
        val visualCoordinateCenter = Coordinate(currentVisualCenter)

        // border tangent point
        val borderCoordinates = mapboxMap.coordinatesForPixels(border).map { Coordinate(it) }
        // The border crossing is where the marker is drawn.
        val visibleLocationInBorders =
            getTangentPoint(poi.coordinate, borderCoordinates, visualCoordinateCenter) ?: return null

        // barrier tangent point
        val barrierCoordinates = mapboxMap.coordinatesForPixels(barrier).map { Coordinate(it) }
        // The barrier crossing is only used to test whether the POI is near the visible area.
        val visibleLocationInBarrier =
            getTangentPoint(poi.coordinate, barrierCoordinates, visualCoordinateCenter) ?: return null

        // check offscreen offset
        val offOffset = getOffscreenOffsetDistance(mapboxMap.cameraState.zoom)
        val diff = visibleLocationInBarrier.distanceTo(poi.coordinate)
        // A POI closer to the barrier crossing than the zoom-scaled offset gets no marker.
        if (diff < offOffset) {
            return null
        }

        val markerCoordinate = mapboxMap.pixelForCoordinate(visibleLocationInBorders.toPoint())
        // Subtracting the camera bearing turns the geographic bearing into an angle relative to
        // the rotated screen.
        val angle =
            visualCoordinateCenter.bearingTo(visibleLocationInBorders) - mapboxMap.cameraState.bearing

        val poiViewSize = if (staticPoiSize != null) {
            staticPoiSize
        } else {
            val latestLocationCoordinate = getLatestLocationCoordinate()
            val latestDistance = latestLocationCoordinate?.distanceTo(poi.coordinate)
            getPoiViewSize(latestDistance, poi.type)
        }
        return ExplorerPoiMarker(
            id = poi.markerId,
            x = markerCoordinate.x.toFloat(),
            y = markerCoordinate.y.toFloat(),
            angle = angle.toFloat(),
            type = poi.type,
            iconSize = poiViewSize,
            imageId = poi.type.getMarkerImageId()
        )
    }

    /**
     * Strips the type prefix and forwards the raw id and type to every provider and both managers.
     */
    fun selectExplorerPoiMarker(marker: ExplorerPoiMarker) {
        providers.forEach {
            it.selectExplorerPoi(marker.id.removePrefix(marker.type.idPrefix), marker.type)
        }
        searchResultManager.selectExplorerPoi(
            marker.id.removePrefix(marker.type.idPrefix), marker.type
        )
        rideSessionManager.selectExplorerPoi(
            marker.id.removePrefix(marker.type.idPrefix), marker.type
        )
    }
}
