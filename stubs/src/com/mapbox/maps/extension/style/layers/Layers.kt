// Stand-in for Mapbox Maps' style layer extension (not served): the layer base class, which keeps
// the properties set on it by style-spec name, and the Style extensions that add and find layers.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.generated.Expression

abstract class Layer(val layerId: String, val sourceId: String?) {
    abstract val type: String

    internal val properties = java.util.concurrent.ConcurrentHashMap<String, Any>()

    /** The zoom range the layer shows in: from minZoom (inclusive) up to maxZoom (exclusive). */
    val minZoom: Double get() = properties["minzoom"] as? Double ?: 0.0

    val maxZoom: Double get() = properties["maxzoom"] as? Double ?: 24.0

    fun minZoom(minZoom: Double) = set("minzoom", minZoom)

    fun maxZoom(maxZoom: Double) = set("maxzoom", maxZoom)

    fun filter(filter: Expression) = set("filter", filter)

    protected fun set(name: String, value: Any) {
        properties[name] = value
    }
}

fun Style.addLayer(layer: Layer) = addStyleLayer(layer, null)

fun Style.addLayerBelow(layer: Layer, below: String?) = addStyleLayer(layer, LayerPosition(null, below, null))

fun Style.addLayerAbove(layer: Layer, above: String?) = addStyleLayer(layer, LayerPosition(above, null, null))

fun Style.getLayer(layerId: String): Layer? = synchronized(layers) { layers.firstOrNull { it.layerId == layerId } }
