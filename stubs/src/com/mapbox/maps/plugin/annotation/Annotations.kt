// Stand-in for Mapbox Maps' annotation plugin (not served): the MapView's annotation plugin and the
// options a manager is created with.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

class AnnotationConfig(val belowLayerId: String? = null, val layerId: String? = null, val sourceId: String? = null)

class AnnotationPlugin internal constructor(internal val map: MapboxMap)

val MapView.annotations: AnnotationPlugin get() = plugin(AnnotationPlugin::class.java) { AnnotationPlugin(getMapboxMap()) }
