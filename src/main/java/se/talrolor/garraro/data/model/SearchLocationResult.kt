/*
 * Wraps one location search result from the search API and converts it for the map.
 * parseFromApiLocation builds it from the API model. toFeature and toWaypoint both reuse the same
 * coordinate, for display as a point of interest or for use as a route waypoint.
 */
package se.talrolor.garraro.data.model

import app.garraro.locations_search.models.Location
import com.google.gson.JsonObject
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Feature
import se.talrolor.garraro.data.local.WaypointModel

data class SearchLocationResult(
    val id: String,
    val source: String,
    val name: String,
    val locationContext: String,
    val coordinate: Coordinate,
    val boundingBox: BoundingBox?,
) {
    companion object {
        fun parseFromApiLocation(location: Location): SearchLocationResult {
            val coordinate = Coordinate(location.coordinate)

            // bbox is a comma-separated string, and pieces that are not numbers are dropped. For
            // example, "18.0,59.3,18.1,59.4" yields four values, which are passed to fromLngLats
            // in west, south, east, north order. An empty string, or any count other than four,
            // leaves the box null.
            val boundingBoxValues = location.bbox.split(",").mapNotNull { it.toDoubleOrNull() }
            var boundingBox: BoundingBox? = null
            if (boundingBoxValues.count() == 4) { // there are 4 cords
                boundingBox = BoundingBox.fromLngLats(boundingBoxValues[0], boundingBoxValues[1], boundingBoxValues[2], boundingBoxValues[3])
            }

            return SearchLocationResult(location.id, location.source, location.name, location.locationContext, coordinate, boundingBox)
        }
    }

    /**
     * The feature's id is the result id, and its poiType marks it as a search result.
     */
    fun toFeature(): Feature {
        val properties = JsonObject()
        properties.addProperty("searchResultName", this.name)
        properties.addProperty("poiType", PoiType.SEARCH_RESULT.typeName)
        return Feature.fromGeometry(this.coordinate.toPoint(), properties, this.id)
    }

    fun toWaypoint(): WaypointModel {
        return WaypointModel(this.name, this.coordinate.toPoint())
    }
}
