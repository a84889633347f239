// Stand-in for Mapbox Maps' GeoJSON and raster sources (not served): a GeoJSON source keeps its
// features, updated in place after it is added; a raster source keeps its tile URL templates.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource(id: String) : Source(id) {
    @Volatile
    var features: List<Feature> = emptyList()
        private set

    fun featureCollection(value: FeatureCollection) = apply { features = value.features().orEmpty() }

    fun feature(value: Feature) = apply { features = listOf(value) }
}

fun geoJsonSource(id: String, block: GeoJsonSource.() -> Unit = {}) = GeoJsonSource(id).apply(block)

class RasterSource(id: String) : Source(id) {
    var tiles: List<String> = emptyList()
        private set

    var tileSize = 512L
        private set

    fun tiles(value: List<String>) = apply { tiles = value }

    fun tileSize(value: Long) = apply { tileSize = value }
}

fun rasterSource(id: String, block: RasterSource.() -> Unit = {}) = RasterSource(id).apply(block)
