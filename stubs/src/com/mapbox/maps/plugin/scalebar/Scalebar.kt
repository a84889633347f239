// Stand-in for Mapbox Maps' scalebar plugin (not served): nothing is drawn; it keeps its enabled flag.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView

class ScalebarPlugin internal constructor() {
    var enabled = true
}

val MapView.scalebar: ScalebarPlugin get() = plugin(ScalebarPlugin::class.java) { ScalebarPlugin() }
