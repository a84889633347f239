/*
 * setupMapStyle adds three GeoJSON sources and four layers to a style, in drawing order. Later
 * setRoute, clearRoute and setWaypoints calls update those same source objects. Route and waypoint
 * changes both end in updateDashedLine, which keeps the straight guide line in step with hasRoute
 * and the waypoint list. Selection is kept in Mapbox feature state, set through the map passed to
 * setupMapboxMap, with selectedWaypointId recording the one selected feature.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.graphics.Color
import com.google.gson.JsonObject
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.PoiType

/**
 * Draws the planned route: the route line over its casing, the waypoints (start, numbered stops,
 * end; feature id = waypoint index) and, while no route is shown, a dashed straight line through the
 * waypoints. A tapped waypoint is shown enlarged until it is deselected.
 */
@Singleton
class RouteMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    companion object {
        const val ROUTE_SOURCE_ID = "ROUTE_SOURCE_ID"
        const val DASHED_LINE_SOURCE_ID = "DASHED_LINE_SOURCE_ID"
        const val WAYPOINT_SOURCE_ID = "WAYPOINT_SOURCE_ID"
        const val ROUTE_LINE_LAYER_ID = "ROUTE_LINE_LAYER_ID"
        const val ROUTE_CASING_LINE_LAYER_ID = "ROUTE_CASING_LINE_LAYER_ID"
        const val DASHED_LINE_LAYER_ID = "DASHED_LINE_LAYER_ID"
        const val WAYPOINT_SYMBOL_LAYER_ID = "WAYPOINT_SYMBOL_LAYER_ID"
        /**
         * Feature properties read by the symbol layer's expressions: icon names the image, label
         * gives the text.
         */
        private const val ICON_PROPERTY = "icon"
        private const val LABEL_PROPERTY = "label"
        /**
         * Boolean feature state that enlarges a selected waypoint icon.
         */
        private const val FEATURE_STATE_SELECTED = "isSelected"
        private const val ROUTE_LINE_WIDTH = 5.0
        private const val ROUTE_CASING_LINE_WIDTH = 9.0
        /**
         * Widths used while navigating; updateRouteLineWidth switches between these and the
         * planning widths.
         */
        private const val NAVIGATION_ROUTE_LINE_WIDTH = 9.0
        private const val NAVIGATION_ROUTE_CASING_LINE_WIDTH = 14.0
    }

    /**
     * Created once and reused: the same source objects are added to each style passed to
     * setupMapStyle.
     */
    private val routeSource = geoJsonSource(ROUTE_SOURCE_ID)
    private val dashedLineSource = geoJsonSource(DASHED_LINE_SOURCE_ID)
    private val waypointSource = geoJsonSource(WAYPOINT_SOURCE_ID)

    /**
     * Wider than the route line and white, so it shows as a border around the route line drawn
     * over it.
     */
    private val routeCasingLineLayer = lineLayer(ROUTE_CASING_LINE_LAYER_ID, ROUTE_SOURCE_ID) {
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineWidth(ROUTE_CASING_LINE_WIDTH)
        lineColor(Color.WHITE)
    }

    private val routeLineLayer = lineLayer(ROUTE_LINE_LAYER_ID, ROUTE_SOURCE_ID) {
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineWidth(ROUTE_LINE_WIDTH)
        lineColor(context.getColor(R.color.colorPrimary))
    }

    private val dashedLineLayer = lineLayer(DASHED_LINE_LAYER_ID, DASHED_LINE_SOURCE_ID) {
        lineCap(LineCap.ROUND)
        lineWidth(ROUTE_LINE_WIDTH)
        // Dash pattern in line widths: with a width of 5, each dash is 5 px long and each gap 10
        // px.
        lineDasharray(listOf(1.0, 2.0))
        lineColor(context.getColor(R.color.colorPrimary))
    }

    /**
     * Overlap and placement are forced on so that waypoint icons stay drawn where they collide
     * with each other or with map labels.
     */
    private val waypointSymbolLayer = symbolLayer(WAYPOINT_SYMBOL_LAYER_ID, WAYPOINT_SOURCE_ID) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconImage(get(ICON_PROPERTY))
        // Selected features draw at 1.3 times the normal size. A feature with no selected state
        // counts as false and stays at 1.0.
        iconSize(
            switchCase {
                boolean {
                    featureState { literal(FEATURE_STATE_SELECTED) }
                    literal(false)
                }
                literal(1.3)
                literal(1.0)
            }
        )
        textField(get(LABEL_PROPERTY))
        textAllowOverlap(true)
        textColor(Color.WHITE)
    }

    /**
     * Null until setupMapboxMap is called; before that, selection changes update only
     * selectedWaypointId.
     */
    private var mapboxMap: MapboxMap? = null
    private var selectedWaypointId: String? = null
    /**
     * Kept so that updateDashedLine can redraw the guide line when only hasRoute changes.
     */
    private var waypoints: List<Point> = emptyList()
    private var hasRoute = false

    fun setupMapboxMap(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    /**
     * Layers draw in the order they are added, so the casing lies under the route line and the
     * waypoint symbols sit on top of both lines.
     */
    fun setupMapStyle(style: Style) {
        style.addSource(routeSource)
        style.addSource(dashedLineSource)
        style.addSource(waypointSource)
        style.addLayer(routeCasingLineLayer)
        style.addLayer(routeLineLayer)
        style.addLayer(dashedLineLayer)
        style.addLayer(waypointSymbolLayer)
    }

    fun setRoute(route: LineString) {
        hasRoute = true
        routeSource.feature(Feature.fromGeometry(route))
        // A shown route hides the dashed guide line.
        updateDashedLine()
    }

    fun clearRoute() {
        hasRoute = false
        // An empty collection removes the route from the map and lets the dashed line return.
        routeSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))
        updateDashedLine()
    }

    fun setWaypoints(waypoints: List<Point>) {
        // Feature ids are waypoint indexes, so an old selection is cleared first; otherwise its id
        // could enlarge whichever new waypoint gets that index.
        deselectWaypoint()
        this.waypoints = waypoints
        waypointSource.featureCollection(
            FeatureCollection.fromFeatures(
                waypoints.mapIndexed { index, point ->
                    val properties = JsonObject()
                    properties.addProperty("poiType", PoiType.ROUTING_POINT.typeName)
                    properties.addProperty(
                        ICON_PROPERTY,
                        when (index) {
                            0 -> "START_ICON"
                            waypoints.lastIndex -> "END_ICON"
                            else -> "MIDDLE_ICON"
                        }
                    )
                    // Middle stops are numbered from 1: waypoints A, B, C, D get the labels "", 1,
                    // 2, "".
                    properties.addProperty(LABEL_PROPERTY, if (index == 0 || index == waypoints.lastIndex) "" else "$index")
                    // The id is the index as text, which handleMapClick reads back as the selected
                    // id.
                    Feature.fromGeometry(point, properties, "$index")
                }
            )
        )
        updateDashedLine()
    }

    fun clearWaypoints() = setWaypoints(emptyList())

    fun hasSelectedWaypoint() = selectedWaypointId != null

    fun deselectWaypoint() {
        selectedWaypointId?.let { setSelectedFeatureState(it, false) }
        selectedWaypointId = null
    }

    /**
     * A tap on a waypoint selects it; a tap on the selected one, or on no waypoint, deselects.
     */
    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        // Only the first queried feature from the waypoint source counts; features from other
        // sources are skipped.
        val waypointId = queriedFeatures.firstOrNull { it.source == WAYPOINT_SOURCE_ID }?.feature?.id()
        // Saved before deselecting so that a second tap on the same waypoint switches it off
        // instead of selecting it again.
        val wasSelected = selectedWaypointId
        deselectWaypoint()
        if (waypointId != null && waypointId != wasSelected) {
            selectedWaypointId = waypointId
            setSelectedFeatureState(waypointId, true)
        }
    }

    /**
     * The route line and its casing are wider while navigating.
     */
    fun updateRouteLineWidth(isInNavigationMode: Boolean) {
        routeLineLayer.lineWidth(if (isInNavigationMode) NAVIGATION_ROUTE_LINE_WIDTH else ROUTE_LINE_WIDTH)
        routeCasingLineLayer.lineWidth(if (isInNavigationMode) NAVIGATION_ROUTE_CASING_LINE_WIDTH else ROUTE_CASING_LINE_WIDTH)
    }

    private fun updateDashedLine() {
        dashedLineSource.featureCollection(
            FeatureCollection.fromFeatures(
                if (!hasRoute && waypoints.size > 1) listOf(Feature.fromGeometry(LineString.fromLngLats(waypoints))) else emptyList()
            )
        )
    }

    private fun setSelectedFeatureState(waypointId: String, isSelected: Boolean) {
        // While no map has been set, the safe call skips the state change.
        mapboxMap?.setFeatureState(
            sourceId = WAYPOINT_SOURCE_ID,
            sourceLayerId = null,
            featureId = waypointId,
            state = Value(hashMapOf(FEATURE_STATE_SELECTED to Value(isSelected))),
        )
    }
}
