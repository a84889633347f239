// Stand-in for Mapbox Maps' compass plugin (not served): nothing is drawn; it keeps its enabled flag.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

class CompassPlugin internal constructor() {
    var enabled = true
}

val MapView.compass: CompassPlugin get() = plugin(CompassPlugin::class.java) { CompassPlugin() }
