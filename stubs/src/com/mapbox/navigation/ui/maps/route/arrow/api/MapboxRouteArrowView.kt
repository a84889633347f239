// Stand-in for Mapbox Navigation's route arrow view (not served): puts the arrow shaft into a
// GeoJSON source drawn by a line layer above the configured layer, and empties it to clear.
package com.mapbox.navigation.ui.maps.route.arrow.api

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayerAbove
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.RouteArrowOptions
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue

class MapboxRouteArrowView(private val options: RouteArrowOptions) {
    private val source = geoJsonSource(ARROW_SOURCE_ID)

    /**
     * This stub draws the arrow only as a plain line, six wide, from one GeoJSON source, while the
     * Mapbox Navigation view also draws an arrow head and casing layers.
     */
    fun renderManeuverUpdate(style: Style, expected: Expected<InvalidPointError, UpdateManeuverArrowValue>) {
        val shaft = expected.value?.arrowShaft ?: return
        addTo(style)
        source.feature(Feature.fromGeometry(LineString.fromLngLats(shaft)))
    }

    fun render(style: Style, clearArrowsValue: ClearArrowsValue) {
        addTo(style)
        source.featureCollection(FeatureCollection.fromFeatures(emptyList()))
    }

    private fun addTo(style: Style) {
        if (style.styleSourceExists(ARROW_SOURCE_ID)) return
        style.addSource(source)
        style.addLayerAbove(lineLayer(ARROW_LAYER_ID, ARROW_SOURCE_ID) { lineWidth(6.0) }, options.aboveLayerId?.takeIf(style::styleLayerExists))
    }

    private companion object {
        const val ARROW_SOURCE_ID = "mapbox-navigation-arrow-shaft-source"
        const val ARROW_LAYER_ID = "mapbox-navigation-arrow-shaft-layer"
    }
}
