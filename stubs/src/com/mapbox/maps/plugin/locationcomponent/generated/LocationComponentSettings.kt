// Stand-in for Mapbox Maps' location component settings (not served).
package com.mapbox.maps.plugin.locationcomponent.generated

class LocationComponentSettings {
    var enabled = false

    /** The layer the (undrawn) location puck would sit below. */
    var layerBelow: String? = null
}
