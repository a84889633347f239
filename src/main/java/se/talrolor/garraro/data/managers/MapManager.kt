/*
 * Coordinates a set of per-feature map managers that share one Mapbox map. It passes the map and
 * each loaded style on to them, and puts their layers into one fixed z-order. It sorts taps and
 * long presses by the tapped POI type, so only one kind of annotation stays selected at a time. It
 * also installs an HTTP interceptor that adds a bearer token to topographic tile requests.
 * setupMapStyleLayerOrder finds every layer by its string id, and only the topographic and rain
 * layers are checked for existence first.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.common.DownloadOptions
import com.mapbox.common.HttpRequest
import com.mapbox.common.HttpResponse
import com.mapbox.common.HttpServiceFactory
import com.mapbox.common.HttpServiceInterceptorInterface
import com.mapbox.geojson.Point
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.Style
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.getRoadLabelLayerId

/**
 * Hilt-scoped singleton, so every injector gets the same instance and the same set of
 * sub-managers.
 */
@Singleton
class MapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val segmentsMapManager: SegmentsMapManager,
    private val routeMapManager: RouteMapManager,
    private val pinMapManager: PinMapManager,
    private val hazardsMapManager: HazardsMapManager,
    private val topographicMapManager: TopographicMapManager,
    private val rainRadarMapManager: RainRadarMapManager,
    private val placesMapManager: PlacesMapManager,
    private val trackingMapManager: TrackingMapManager,
    private val searchResultMapManager: SearchResultMapManager,
    private val rideSessionMapManager: RideSessionMapManager,
    authTokenManager: AuthTokenManager
) {

    /**
     * Holds the token holder, not a snapshot: the interceptor reads authToken.value on every
     * request, so a token refreshed after construction is still sent.
     */
    private val authToken = authTokenManager.authToken

    /**
     * Public constants; the two line-manager ids also serve as layer ids in
     * setupMapStyleLayerOrder, and POI_TYPE_PROPERTY is the feature property that handleMapClick
     * uses to classify a tap.
     */
    companion object {
        // Line annotation manager IDs

        const val FILLED_LINE_MANAGER_ID = "filledLineManagerId"
        const val DASHED_LINE_MANAGER_ID = "dashedLineManagerId"

        // Property key for POI identification
        const val POI_TYPE_PROPERTY = "poiType"

        // Point annotation source and layer IDs
        const val POINT_ANNOTATION_SOURCE_ID = "pointAnnotationSourceId"
        const val POINT_ANNOTATION_LAYER_ID = "pointAnnotationLayerId"
    }

    /**
     * Forwards the map to six of the managers; the tracking, pin, topographic and rain radar
     * managers do not receive the map here.
     */
    fun setupMapboxMap(mapboxMap: MapboxMap) {
        routeMapManager.setupMapboxMap(mapboxMap)
        segmentsMapManager.setupMapboxMap(mapboxMap)
        hazardsMapManager.setupMapboxMap(mapboxMap)
        placesMapManager.setupMapboxMap(mapboxMap)
        searchResultMapManager.setupMapboxMap(mapboxMap)
        rideSessionMapManager.setupMapboxMap(mapboxMap)
    }

    /**
     * Runs on each style load. It installs a fresh interceptor object before any manager adds
     * sources, then either adds or removes the topographic overlay, so switching styles with
     * isTopographic false also clears a previous overlay.
     */
    fun setupMapStyle(style: Style, isTopographic: Boolean) {
        setupHttpInterceptor()
        routeMapManager.setupMapStyle(style)
        segmentsMapManager.setupMapStyle(style)
        hazardsMapManager.setupMapStyle(style)
        placesMapManager.setupMapStyle(style)
        trackingMapManager.setupMapStyle(style)
        searchResultMapManager.setupMapStyle(style)
        rideSessionMapManager.setupMapStyle(style)
        rainRadarMapManager.observeRainRadarVisible(style)

        if (isTopographic) {
            addTopographic(style)
        } else {
            removeTopographic(style)
        }
    }

    /**
     * Only the rain radar manager takes part in the app lifecycle here.
     */
    fun onAppResume() {
        rainRadarMapManager.onAppResume()
    }

    fun onAppPause() {
        rainRadarMapManager.onAppPause()
    }

    private fun removeTopographic(style: Style) {
        topographicMapManager.removeTopographicFromMapStyle(style)
    }

    /**
     * Installs the interceptor again just before the topographic source is added, so its tile
     * requests get the Authorization header.
     */
    private fun addTopographic(style: Style) {
        setupHttpInterceptor()
        topographicMapManager.addTopographicToMapStyle(style)
    }

    fun setupMapStyleLayerOrder(style: Style) {
        val topographicExists = style.styleLayerExists("TOPOGRAPHIC_RASTER_LAYER_ID")
        if (topographicExists) {
            // With the topographic raster present, segment lines sit just above it; without it,
            // they sit below whatever layer getRoadLabelLayerId returns for this style.
            style.moveStyleLayer("SEGMENT_LINE_LAYER_ID", LayerPosition("TOPOGRAPHIC_RASTER_LAYER_ID", null, null))
        } else {
            style.moveStyleLayer("SEGMENT_LINE_LAYER_ID", LayerPosition(null, getRoadLabelLayerId(style), null))
        }
        // Each move puts a layer directly below the one named before it. Top to bottom the result
        // is segment line, search-result segment line, selected casing, tracking line, tracking
        // casing, filled manager, dashed manager, dashed line, route line, route casing, so the
        // route casing ends up lowest.
        style.moveStyleLayer("SEARCH_RESULT_SEGMENT_LINE_LAYER_ID", LayerPosition(null, "SEGMENT_LINE_LAYER_ID", null))
        style.moveStyleLayer("SELECTED_SEGMENT_CASING_LINE_LAYER_ID", LayerPosition(null, "SEARCH_RESULT_SEGMENT_LINE_LAYER_ID", null))
        style.moveStyleLayer("TRACKING_LINE_LAYER_ID", LayerPosition(null, "SELECTED_SEGMENT_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer("TRACKING_CASING_LINE_LAYER_ID", LayerPosition(null, "TRACKING_LINE_LAYER_ID", null))
        style.moveStyleLayer(FILLED_LINE_MANAGER_ID, LayerPosition(null, "TRACKING_CASING_LINE_LAYER_ID", null))
        style.moveStyleLayer(DASHED_LINE_MANAGER_ID, LayerPosition(null, FILLED_LINE_MANAGER_ID, null))
        style.moveStyleLayer("DASHED_LINE_LAYER_ID", LayerPosition(null, DASHED_LINE_MANAGER_ID, null))
        style.moveStyleLayer("ROUTE_LINE_LAYER_ID", LayerPosition(null, "DASHED_LINE_LAYER_ID", null))
        style.moveStyleLayer("ROUTE_CASING_LINE_LAYER_ID", LayerPosition(null, "ROUTE_LINE_LAYER_ID", null))

        // The segment dots are moved above the segment lines only when the topographic raster
        // exists; otherwise they stay where the style put them, and the hazard chain still anchors
        // on them.
        if (topographicExists) {
            style.moveStyleLayer("SEGMENT_DOT_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_LINE_LAYER_ID", null, null))
        }

        // From here each symbol layer goes directly above the previous one, so later lines draw on
        // top. Waypoints end up above ride participants, who sit above passed hazards, segment
        // names, places and hazards.
        style.moveStyleLayer("HAZARD_MINI_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_DOT_SYMBOL_LAYER_ID", null, null))

        style.moveStyleLayer("HAZARD_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("HAZARD_MINI_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("HAZARD_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("HAZARD_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_DOT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("HAZARD_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("PLACE_DOT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_NAME_SYMBOL_LAYER_ID", LayerPosition("PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PLACE_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("PLACE_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", LayerPosition("PLACE_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("PASSED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("RIDE_PARTICIPANT_NAME_SYMBOL_LAYER_ID", LayerPosition("PASSED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("RIDE_PARTICIPANT_IMAGE_SYMBOL_LAYER_ID", LayerPosition("RIDE_PARTICIPANT_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("WAYPOINT_SYMBOL_LAYER_ID", LayerPosition("RIDE_PARTICIPANT_IMAGE_SYMBOL_LAYER_ID", null, null))

        // Search results render above place/hazard/segment POIs, ride participants
        // and waypoints.
        style.moveStyleLayer("SEARCH_RESULT_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("WAYPOINT_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_NAME_LAYER_ID", LayerPosition("SEARCH_RESULT_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_NAME_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_PLACE_NAME_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_PLACE_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_PLACE_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_PLACE_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SEARCH_RESULT_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer(
            "SEARCH_RESULT_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID",
            LayerPosition("SEARCH_RESULT_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", null, null)
        )

        // Selected POIs above all other annotation layers
        style.moveStyleLayer("SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SEARCH_RESULT_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_PLACE_NAME_SYMBOL_LAYER_ID", LayerPosition("SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SELECTED_PLACE_NAME_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", LayerPosition("SELECTED_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SELECTED_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", LayerPosition("SELECTED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID", null, null))
        style.moveStyleLayer("SELECTED_SEARCH_RESULT_NAME_SYMBOL_LAYER_ID", LayerPosition("SELECTED_SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID", null, null))

        // The rain raster is moved only if present and then covers every annotation layer,
        // including the selected ones.
        if (style.styleLayerExists("RAIN_RASTER_LAYER_ID")) {
            style.moveStyleLayer("RAIN_RASTER_LAYER_ID", LayerPosition("SELECTED_SEARCH_RESULT_NAME_SYMBOL_LAYER_ID", null, null))
        }
    }

    /**
     * A tap on empty map first clears any selection or participant overview, and does so for all
     * managers even if only one had a selection. A pin is dropped only when nothing was selected
     * and tracking mode is off.
     */
    private fun onEmptyClick(pressedPoint: Point, isInTrackingMode: Boolean) {
        if (routeMapManager.hasSelectedWaypoint() || segmentsMapManager.hasSelectedSegment() || hazardsMapManager.hasSelectedHazard() || placesMapManager.hasSelectedPlace() || searchResultMapManager.hasSelectedResult() || rideSessionMapManager.isOverviewingParticipants()) {
            routeMapManager.deselectWaypoint()
            segmentsMapManager.deselectSegment()
            hazardsMapManager.deselectHazard()
            placesMapManager.deselectPlace()
            searchResultMapManager.deselectSearchResult()
            rideSessionMapManager.setIsOverviewingParticipants(false)
        } else {
            if (!isInTrackingMode) {
                pinMapManager.handleMapClick(pressedPoint)
            }
        }
    }

    /**
     * Forwards the search result unchanged; drawing and selection are left to the search result
     * manager.
     */
    fun handleMapSearchResult(mapSearchResult: MapSearchResult) {
        searchResultMapManager.handleSearchResult(mapSearchResult)
    }

    /**
     * Finds the POI under a tap and hands the whole feature list to the manager owning that POI
     * type, after clearing the other selections.
     */
    fun handleMapClick(mapboxMap: MapboxMap, pressedPoint: Point, isInTrackingMode: Boolean) {
        // A waypoint selection is dropped when the pin manager is mid-interaction, before the
        // query result is known.
        if (pinMapManager.isCurrentlyInInteractionState())
            routeMapManager.deselectWaypoint()

        // The tolerance is used as a screen offset. With an offset of 30, a tap at (200, 300)
        // queries the box (170, 270)–(230, 330).
        val toleranceDp = getSizeInDp(context, 10)
        val pressedPointOnScreen = mapboxMap.pixelForCoordinate(pressedPoint)
        val offset = toleranceDp.toDouble()

        val renderedQueryGeometry = RenderedQueryGeometry(
            ScreenBox(
                ScreenCoordinate(pressedPointOnScreen.x - offset, pressedPointOnScreen.y - offset),
                ScreenCoordinate(pressedPointOnScreen.x + offset, pressedPointOnScreen.y + offset)
            )
        )

        // Asynchronous query with no layer ids or filter, so features from any rendered layer
        // count. If the query returns no value, the callback does nothing at all, not even the
        // empty-click handling.
        mapboxMap.queryRenderedFeatures(renderedQueryGeometry, RenderedQueryOptions(null, null)) { queryFeaturesCallback ->
            queryFeaturesCallback.value?.let { queriedFeatures ->
                val renderedFeatureType = queriedFeatures
                    .firstOrNull { it.feature.getStringProperty(POI_TYPE_PROPERTY) != null }
                    ?.feature
                    ?.getStringProperty(POI_TYPE_PROPERTY)

                // The first feature in the returned list that has a poiType property decides the
                // branch; the other features are still passed on to the chosen manager.
                when (PoiType.getPoiTypeFromName(renderedFeatureType)) {
                    PoiType.PLACE -> {
                        rideSessionMapManager.setIsOverviewingParticipants(false)
                        segmentsMapManager.deselectSegment()
                        hazardsMapManager.deselectHazard()
                        searchResultMapManager.deselectSearchResult()
                        pinMapManager.cancelCurrentInteraction()
                        placesMapManager.handleMapClick(queriedFeatures)
                    }

                    PoiType.HAZARD -> {
                        rideSessionMapManager.setIsOverviewingParticipants(false)
                        placesMapManager.deselectPlace()
                        segmentsMapManager.deselectSegment()
                        searchResultMapManager.deselectSearchResult()
                        pinMapManager.cancelCurrentInteraction()
                        hazardsMapManager.handleMapClick(queriedFeatures)
                    }

                    PoiType.SEGMENT -> {
                        rideSessionMapManager.setIsOverviewingParticipants(false)
                        placesMapManager.deselectPlace()
                        hazardsMapManager.deselectHazard()
                        searchResultMapManager.deselectSearchResult()
                        pinMapManager.cancelCurrentInteraction()
                        segmentsMapManager.handleMapClick(queriedFeatures)
                    }

                    PoiType.SEARCH_RESULT -> {
                        rideSessionMapManager.setIsOverviewingParticipants(false)
                        placesMapManager.deselectPlace()
                        hazardsMapManager.deselectHazard()
                        segmentsMapManager.deselectSegment()
                        pinMapManager.cancelCurrentInteraction()
                        searchResultMapManager.handleMapClick(queriedFeatures)
                    }

                    PoiType.RIDE_PARTICIPANT -> {
                        rideSessionMapManager.setIsOverviewingParticipants(false)
                        placesMapManager.deselectPlace()
                        hazardsMapManager.deselectHazard()
                        segmentsMapManager.deselectSegment()
                        pinMapManager.cancelCurrentInteraction()
                        searchResultMapManager.deselectSearchResult()
                        rideSessionMapManager.handleMapClick(queriedFeatures)
                    }

                    // Unlike the other branches, a routing point does not cancel the pin
                    // interaction; both the route and pin managers receive the features.
                    PoiType.ROUTING_POINT -> {
                        rideSessionMapManager.setIsOverviewingParticipants(false)
                        placesMapManager.deselectPlace()
                        hazardsMapManager.deselectHazard()
                        segmentsMapManager.deselectSegment()
                        searchResultMapManager.deselectSearchResult()
                        routeMapManager.handleMapClick(queriedFeatures)
                        pinMapManager.handleMapClick(queriedFeatures)
                    }

                    // Reached when getPoiTypeFromName yields null, such as when no queried feature
                    // had a poiType; any other PoiType value is ignored.
                    null -> onEmptyClick(pressedPoint, isInTrackingMode)

                    else -> Unit
                }
            }
        }
    }

    /**
     * Navigation mode changes both tracking line colours and route line width in one call.
     */
    fun updateLineStylesForNavigation(isInNavigationMode: Boolean) {
        trackingMapManager.updateTrackingLineColors(isInNavigationMode)
        routeMapManager.updateRouteLineWidth(isInNavigationMode)
    }

    /**
     * Routes every Mapbox HTTP request through this interceptor; only requests and not downloads
     * or responses are changed.
     */
    private fun setupHttpInterceptor() {

        HttpServiceFactory.getInstance().setInterceptor(object : HttpServiceInterceptorInterface {
            override fun onRequest(request: HttpRequest): HttpRequest {
                val topoTileRegex = Regex("^https://[-\\w]*\\.tiles\\.example/topo/\\d*/\\d*/\\d*$")
                if (topoTileRegex.matches(request.url)) {
                    // Mutates the request's header map in place and returns the same object.
                    request.headers.put("Authorization", "Bearer ${authToken.value}")
                }
                return request
            }

            override fun onDownload(download: DownloadOptions): DownloadOptions {
                return download
            }

            override fun onResponse(response: HttpResponse): HttpResponse {
                return response
            }
        })
    }

    /**
     * While participants are being overviewed, a long press only leaves the overview. Otherwise,
     * outside tracking mode, it clears POI selections and hands the point to the pin manager. The
     * waypoint selection is left alone here.
     */
    fun handleMapLongPress(pressedPoint: Point, isInTrackingMode: Boolean) {
        if (rideSessionMapManager.isOverviewingParticipants()) {
            rideSessionMapManager.setIsOverviewingParticipants(false)
        } else {
            if (!isInTrackingMode) {
                segmentsMapManager.deselectSegment()
                hazardsMapManager.deselectHazard()
                placesMapManager.deselectPlace()
                searchResultMapManager.deselectSearchResult()
                pinMapManager.handleLongPress(pressedPoint)
            }
        }
    }

    /**
     * Clears only segment, hazard and place selections; search results, waypoints and the
     * participant overview keep their state.
     */
    fun deselectMapAnnotations() {
        segmentsMapManager.deselectSegment()
        hazardsMapManager.deselectHazard()
        placesMapManager.deselectPlace()
    }
}
