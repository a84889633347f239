// Stand-in for Mapbox Maps' Style (not served): keeps the sources, layers (in drawing order, bottom
// first), images and feature states the app adds, so they take effect and can be read back. No base
// style is fetched and nothing is drawn.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.bindgen.Value
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class Style internal constructor(val styleURI: String) {
    internal val layers = mutableListOf<Layer>()
    internal val sources = linkedMapOf<String, Source>()
    private val images = hashMapOf<String, Bitmap>()
    private val featureStates = hashMapOf<String, HashMap<String, HashMap<String, Value>>>()

    val styleLayers: List<StyleObjectInfo>
        get() = synchronized(layers) { layers.map { StyleObjectInfo(it.layerId, it.type) } }

    fun styleLayerExists(layerId: String) = synchronized(layers) { layers.any { it.layerId == layerId } }

    fun styleSourceExists(sourceId: String) = sources.containsKey(sourceId)

    /** Moves a layer above or below another, to an index, or (all null) to the top. */
    fun moveStyleLayer(layerId: String, layerPosition: LayerPosition?) {
        synchronized(layers) {
            val layer = layers.firstOrNull { it.layerId == layerId } ?: return
            val anchor = layerPosition?.above ?: layerPosition?.below
            if (anchor == layerId || (anchor != null && layers.none { it.layerId == anchor })) return
            layers.remove(layer)
            insert(layer, layerPosition)
        }
    }

    fun removeStyleLayer(layerId: String) {
        synchronized(layers) { layers.removeAll { it.layerId == layerId } }
    }

    fun removeStyleSource(sourceId: String) {
        sources.remove(sourceId)
    }

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun removeStyleImage(imageId: String) {
        images.remove(imageId)
    }

    fun hasStyleImage(imageId: String) = images.containsKey(imageId)

    /** The value a layer property was last set to (a number, String, enum entry or Expression). */
    fun getStyleLayerProperty(layerId: String, property: String): Any? =
        synchronized(layers) { layers.firstOrNull { it.layerId == layerId } }?.properties?.get(property)

    internal fun addStyleLayer(layer: Layer, position: LayerPosition?) {
        synchronized(layers) {
            layers.removeAll { it.layerId == layer.layerId }
            insert(layer, position)
        }
    }

    internal fun addStyleSource(source: Source) {
        sources[source.sourceId] = source
    }

    internal fun setFeatureState(sourceId: String, featureId: String, state: Value) {
        @Suppress("UNCHECKED_CAST")
        val entries = state.contents as? Map<String, Value> ?: return
        synchronized(featureStates) {
            featureStates.getOrPut(sourceId) { hashMapOf() }.getOrPut(featureId) { hashMapOf() }.putAll(entries)
        }
    }

    internal fun getFeatureState(sourceId: String, featureId: String): Value =
        Value(synchronized(featureStates) { HashMap(featureStates[sourceId]?.get(featureId).orEmpty()) })

    private fun insert(layer: Layer, position: LayerPosition?) {
        val index = when {
            position?.above != null -> layers.indexOfFirst { it.layerId == position.above }.let { if (it < 0) layers.size else it + 1 }
            position?.below != null -> layers.indexOfFirst { it.layerId == position.below }.let { if (it < 0) layers.size else it }
            position?.at != null -> position.at.coerceIn(0, layers.size)
            else -> layers.size
        }
        layers.add(index, layer)
    }
}
