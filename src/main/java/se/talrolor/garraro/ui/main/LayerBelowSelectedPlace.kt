/*
 * Sets the location component to draw beneath the map layer whose id is given by the literal
 * string below.
 */
package se.talrolor.garraro.ui.main

import com.mapbox.maps.plugin.locationcomponent.generated.LocationComponentSettings

internal object LayerBelowSelectedPlace : (LocationComponentSettings) -> Unit {
    override fun invoke(provider: LocationComponentSettings) {
        provider.layerBelow = "SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID"
    }
}
