// Stand-in for Mapbox Maps' attribution plugin (not served): nothing is drawn; it keeps its enabled flag.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView

class AttributionPlugin internal constructor() {
    var enabled = true
}

val MapView.attribution: AttributionPlugin get() = plugin(AttributionPlugin::class.java) { AttributionPlugin() }
