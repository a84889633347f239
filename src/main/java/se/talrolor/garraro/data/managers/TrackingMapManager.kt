/*
 * Builds one GeoJSON source and two line layers once in this singleton; setupMapStyle adds them to
 * a style, and later changes to the source data or layer colours are made on these same objects.
 * The casing is 12 wide against the line's 6, leaving a 3-wide border on each side.
 * setTrackingLine and clearTrackingLine replace the source's data, and updateTrackingLineColors
 * swaps both layers between their normal and navigation colours.
 */
package se.talrolor.garraro.data.managers

import android.graphics.Color
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Draws the line of the ride being tracked, with a casing under it. While navigating the line is
 * greyed so the route line stands out.
 */
@Singleton
class TrackingMapManager @Inject constructor() {

    companion object {
        const val TRACKING_LINE_SOURCE_ID = "TRACKING_LINE_SOURCE_ID"
        const val TRACKING_LINE_LAYER_ID = "TRACKING_LINE_LAYER_ID"
        const val TRACKING_CASING_LINE_LAYER_ID = "TRACKING_CASING_LINE_LAYER_ID"
        private const val TRACKING_LINE_WIDTH = 6.0
        private const val CASING_LINE_WIDTH = 12.0
        private val LINE_COLOR = Color.rgb(255, 109, 0)
        private val CASING_COLOR = Color.WHITE
        private val NAVIGATION_LINE_COLOR = Color.rgb(138, 138, 138)
        private val NAVIGATION_CASING_COLOR = Color.rgb(90, 90, 90)
    }

    /**
     * Kept as a field so the tracking-line methods can replace its data after setupMapStyle has
     * added it.
     */
    private val trackingLineSource = geoJsonSource(TRACKING_LINE_SOURCE_ID)

    /**
     * Same source as the tracking line, only wider and white, so it shows as an outline around the
     * line.
     */
    private val trackingCasingLineLayer = lineLayer(TRACKING_CASING_LINE_LAYER_ID, TRACKING_LINE_SOURCE_ID) {
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineWidth(CASING_LINE_WIDTH)
        lineColor(CASING_COLOR)
    }

    private val trackingLineLayer = lineLayer(TRACKING_LINE_LAYER_ID, TRACKING_LINE_SOURCE_ID) {
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineWidth(TRACKING_LINE_WIDTH)
        lineColor(LINE_COLOR)
    }

    /**
     * Order matters: the casing layer is added before the line layer so it is drawn beneath it.
     */
    fun setupMapStyle(style: Style) {
        style.addSource(trackingLineSource)
        style.addLayer(trackingCasingLineLayer)
        style.addLayer(trackingLineLayer)
    }

    /**
     * A line needs two points; with fewer the line is cleared.
     */
    fun setTrackingLine(coordinates: ArrayList<Point>) {
        // A single fix, or none, clears the line: a LineString needs at least two positions.
        if (coordinates.size < 2) return clearTrackingLine()
        trackingLineSource.feature(Feature.fromGeometry(LineString.fromLngLats(coordinates)))
    }

    fun clearTrackingLine() {
        // Sets an empty collection rather than removing the source, so both layers stay attached
        // and the next setTrackingLine shows again.
        trackingLineSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))
    }

    /**
     * Both layers change together: grey in navigation, orange on white otherwise.
     */
    fun updateTrackingLineColors(isInNavigationMode: Boolean) {
        trackingLineLayer.lineColor(if (isInNavigationMode) NAVIGATION_LINE_COLOR else LINE_COLOR)
        trackingCasingLineLayer.lineColor(if (isInNavigationMode) NAVIGATION_CASING_COLOR else CASING_COLOR)
    }
}
