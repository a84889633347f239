package se.talrolor.garraro.data.model

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.GeometryCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

enum class SegmentPropertyName(val property: String) {
    ROAD_SURFACE("roadSurface"),
    NAME("name"),
}

data class Segment(
    val id: String,
    val name: String,
    val roadSurface: RoadSurface,
    val polyline: LineString,
    val visualCenter: Point,
) {
    /**
     * The line and its marker point in one feature: line layers draw the line, symbol layers the
     * point.
     */
    fun toFeature(): Feature {
        val properties = JsonObject()
        properties.addProperty("poiType", PoiType.SEGMENT.typeName)
        properties.addProperty(SegmentPropertyName.NAME.property, name)
        properties.addProperty(SegmentPropertyName.ROAD_SURFACE.property, roadSurface.propertyValue)
        return Feature.fromGeometry(GeometryCollection.fromGeometries(listOf(polyline, visualCenter)), properties, id)
    }

    companion object {
        /**
         * Null for a surface the app does not know or a polyline with fewer than two points. The
         * visual center is the point halfway along the line.
         */
        fun parseApiSegment(apiSegment: app.garraro.segments.models.Segment): Segment? {
            val roadSurface = RoadSurface.parseApiRoadSurface(apiSegment.roadSurface) ?: return null
            val polyline = LineString.fromPolyline(apiSegment.polyline, 6)
            if (polyline.coordinates().size < 2) return null
            val halfLength = TurfMeasurement.length(polyline, TurfConstants.UNIT_METERS) / 2
            return Segment(
                id = apiSegment.id,
                name = apiSegment.name,
                roadSurface = roadSurface,
                polyline = polyline,
                visualCenter = TurfMeasurement.along(polyline, halfLength, TurfConstants.UNIT_METERS),
            )
        }
    }
}
