// Stand-in for Mapbox Maps' generated annotation managers (not served): each manager keeps its
// annotations as the features of its own GeoJSON source, drawn by its own layer, which it adds to
// the map's style (and to every style loaded later) below the configured layer.
package com.mapbox.maps.plugin.annotation.generated

import androidx.annotation.ColorInt
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

open class Annotation internal constructor(val id: Long, val geometry: Geometry, internal val properties: JsonObject) {
    internal fun toFeature() = Feature.fromGeometry(geometry, properties, id.toString())
}

class PolylineAnnotation internal constructor(id: Long, geometry: Geometry, properties: JsonObject) : Annotation(id, geometry, properties)

class PointAnnotation internal constructor(id: Long, geometry: Geometry, properties: JsonObject) : Annotation(id, geometry, properties)

class PolygonAnnotation internal constructor(id: Long, geometry: Geometry, properties: JsonObject) : Annotation(id, geometry, properties)

abstract class AnnotationOptions<T : AnnotationOptions<T>> {
    internal var geometry: Geometry? = null
    internal val properties = JsonObject()

    @Suppress("UNCHECKED_CAST")
    protected fun property(name: String, value: Any): T = apply {
        when (value) {
            is Number -> properties.addProperty(name, value)
            is Boolean -> properties.addProperty(name, value)
            else -> properties.addProperty(name, value.toString())
        }
    } as T
}

class PolylineAnnotationOptions : AnnotationOptions<PolylineAnnotationOptions>() {
    fun withGeometry(geometry: LineString) = apply { this.geometry = geometry }

    /**
     * The colour int goes into the feature as a plain number, whereas Mapbox's options turn a
     * colour int into an rgba string.
     */
    fun withLineColor(@ColorInt color: Int) = property("line-color", color)

    fun withLineWidth(width: Double) = property("line-width", width)

    fun withLineOpacity(opacity: Double) = property("line-opacity", opacity)

    fun withLineJoin(lineJoin: LineJoin) = property("line-join", lineJoin)
}

class PointAnnotationOptions : AnnotationOptions<PointAnnotationOptions>() {
    fun withPoint(point: Point) = apply { geometry = point }

    fun withTextField(text: String) = property("text-field", text)

    fun withIconImage(imageId: String) = property("icon-image", imageId)

    fun withIconAnchor(iconAnchor: IconAnchor) = property("icon-anchor", iconAnchor)

    fun withTextSize(size: Double) = property("text-size", size)

    fun withSymbolSortKey(sortKey: Double) = property("symbol-sort-key", sortKey)

    /**
     * Kotlin's list toString stores the offset as one string such as "[0.0, 1.5]", whereas Mapbox
     * keeps text-offset as a JSON array.
     */
    fun withTextOffset(offset: List<Double>) = property("text-offset", offset)

    fun withTextColor(color: String) = property("text-color", color)

    fun withDraggable(draggable: Boolean) = property("is-draggable", draggable)
}

class PolygonAnnotationOptions : AnnotationOptions<PolygonAnnotationOptions>() {
    fun withGeometry(geometry: Polygon) = apply { this.geometry = geometry }

    fun withFillColor(@ColorInt color: Int) = property("fill-color", color)

    fun withFillOpacity(opacity: Double) = property("fill-opacity", opacity)
}

abstract class AnnotationManager<A : Annotation, O : AnnotationOptions<O>> internal constructor(
    map: MapboxMap,
    config: AnnotationConfig?,
    kind: String,
) {
    private val number = ++created
    protected val sourceId = config?.sourceId ?: "mapbox-android-$kind-annotation-source-$number"
    private val source = GeoJsonSource(sourceId)
    private val belowLayerId = config?.belowLayerId
    protected val layerId = config?.layerId ?: "mapbox-android-$kind-annotation-layer-$number"
    private var nextId = 0L

    private val _annotations = mutableListOf<A>()
    val annotations: List<A> get() = _annotations.toList()

    init {
        map.style?.let(::addTo)
        map.addOnStyleLoadedListener(::addTo)
    }

    protected abstract fun layer(): Layer

    protected abstract fun annotation(id: Long, geometry: Geometry, properties: JsonObject): A

    fun create(option: O): A {
        val annotation = annotation(nextId++, requireNotNull(option.geometry), option.properties.deepCopy())
        _annotations += annotation
        update()
        return annotation
    }

    fun deleteAll() {
        _annotations.clear()
        update()
    }

    private fun addTo(style: Style) {
        style.addSource(source)
        style.addLayerBelow(layer(), belowLayerId?.takeIf(style::styleLayerExists))
    }

    private fun update() {
        source.featureCollection(FeatureCollection.fromFeatures(_annotations.map { it.toFeature() }))
    }

    private companion object {
        var created = 0
    }
}

class PolylineAnnotationManager internal constructor(map: MapboxMap, config: AnnotationConfig?) :
    AnnotationManager<PolylineAnnotation, PolylineAnnotationOptions>(map, config, "polyline") {
    /**
     * These are only stored: layer() never puts lineCap or lineDasharray on the line layer,
     * whereas Mapbox's manager applies them to its layer.
     */
    var lineCap: LineCap? = null
    var lineDasharray: List<Double>? = null

    override fun layer() = LineLayer(layerId, sourceId)

    override fun annotation(id: Long, geometry: Geometry, properties: JsonObject) = PolylineAnnotation(id, geometry, properties)
}

class PointAnnotationManager internal constructor(map: MapboxMap, config: AnnotationConfig?) :
    AnnotationManager<PointAnnotation, PointAnnotationOptions>(map, config, "point") {
    /**
     * This is only stored and never reaches the symbol layer, unlike Mapbox, where it sets
     * icon-allow-overlap on the manager's layer.
     */
    var iconAllowOverlap: Boolean? = null

    override fun layer() = SymbolLayer(layerId, sourceId)

    override fun annotation(id: Long, geometry: Geometry, properties: JsonObject) = PointAnnotation(id, geometry, properties)
}

class PolygonAnnotationManager internal constructor(map: MapboxMap, config: AnnotationConfig?) :
    AnnotationManager<PolygonAnnotation, PolygonAnnotationOptions>(map, config, "polygon") {
    override fun layer() = FillLayer(layerId, sourceId)

    override fun annotation(id: Long, geometry: Geometry, properties: JsonObject) = PolygonAnnotation(id, geometry, properties)
}

fun AnnotationPlugin.createPolylineAnnotationManager(config: AnnotationConfig? = null) = PolylineAnnotationManager(map, config)

fun AnnotationPlugin.createPointAnnotationManager(config: AnnotationConfig? = null) = PointAnnotationManager(map, config)

fun AnnotationPlugin.createPolygonAnnotationManager(config: AnnotationConfig? = null) = PolygonAnnotationManager(map, config)
