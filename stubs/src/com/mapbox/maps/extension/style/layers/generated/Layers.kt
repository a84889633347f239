// Stand-in for Mapbox Maps' generated layer types and their DSL (not served): each setter stores
// its value under the style-spec property name.
package com.mapbox.maps.extension.style.layers.generated

import androidx.annotation.ColorInt
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.types.StyleTransition

/**
 * Each setter here returns Unit through set, so calls cannot be chained; Mapbox's layer setters
 * return the layer itself.
 */
class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type = "line"

    fun lineCap(lineCap: LineCap) = set("line-cap", lineCap)

    fun lineJoin(lineJoin: LineJoin) = set("line-join", lineJoin)

    fun lineGapWidth(lineGapWidth: Expression) = set("line-gap-width", lineGapWidth)

    fun lineWidth(lineWidth: Double) = set("line-width", lineWidth)

    fun lineWidth(lineWidth: Expression) = set("line-width", lineWidth)

    /**
     * Only a duration is kept for the transition; Mapbox's StyleTransition also carries a delay.
     */
    fun lineWidthTransition(block: StyleTransition.Builder.() -> Unit) =
        set("line-width-transition", StyleTransition.Builder().apply(block).build())

    /**
     * The color Int is stored as given, whereas Mapbox turns a color int into an rgba color
     * expression.
     */
    fun lineColor(@ColorInt lineColor: Int) = set("line-color", lineColor)

    fun lineColor(lineColor: Expression) = set("line-color", lineColor)

    fun lineOpacity(lineOpacity: Double) = set("line-opacity", lineOpacity)

    fun lineOpacity(lineOpacity: Expression) = set("line-opacity", lineOpacity)

    fun lineDasharray(lineDasharray: List<Double>) = set("line-dasharray", lineDasharray)
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type = "symbol"

    fun iconAnchor(iconAnchor: IconAnchor) = set("icon-anchor", iconAnchor)

    fun iconAllowOverlap(iconAllowOverlap: Boolean) = set("icon-allow-overlap", iconAllowOverlap)

    fun iconIgnorePlacement(iconIgnorePlacement: Boolean) = set("icon-ignore-placement", iconIgnorePlacement)

    fun iconImage(iconImage: String) = set("icon-image", iconImage)

    fun iconImage(iconImage: Expression) = set("icon-image", iconImage)

    fun iconOpacity(iconOpacity: Expression) = set("icon-opacity", iconOpacity)

    fun iconSize(iconSize: Double) = set("icon-size", iconSize)

    fun iconSize(iconSize: Expression) = set("icon-size", iconSize)

    fun iconOffset(iconOffset: List<Double>) = set("icon-offset", iconOffset)

    fun symbolSortKey(symbolSortKey: Expression) = set("symbol-sort-key", symbolSortKey)

    fun textField(textField: Expression) = set("text-field", textField)

    fun textAnchor(textAnchor: TextAnchor) = set("text-anchor", textAnchor)

    fun textOffset(textOffset: List<Double>) = set("text-offset", textOffset)

    fun textSize(textSize: Double) = set("text-size", textSize)

    fun textMaxWidth(textMaxWidth: Double) = set("text-max-width", textMaxWidth)

    fun textIgnorePlacement(textIgnorePlacement: Boolean) = set("text-ignore-placement", textIgnorePlacement)

    fun textAllowOverlap(textAllowOverlap: Boolean) = set("text-allow-overlap", textAllowOverlap)

    fun textColor(@ColorInt textColor: Int) = set("text-color", textColor)

    fun textHaloColor(@ColorInt textHaloColor: Int) = set("text-halo-color", textHaloColor)

    fun textHaloWidth(textHaloWidth: Double) = set("text-halo-width", textHaloWidth)
}

class RasterLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type = "raster"

    fun rasterOpacity(rasterOpacity: Double) = set("raster-opacity", rasterOpacity)
}

/**
 * Unlike Mapbox's FillLayer, this one offers no fill properties to set.
 */
class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    override val type = "fill"
}

fun lineLayer(layerId: String, sourceId: String, block: LineLayer.() -> Unit) = LineLayer(layerId, sourceId).apply(block)

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit) = SymbolLayer(layerId, sourceId).apply(block)

fun rasterLayer(layerId: String, sourceId: String, block: RasterLayer.() -> Unit) = RasterLayer(layerId, sourceId).apply(block)
