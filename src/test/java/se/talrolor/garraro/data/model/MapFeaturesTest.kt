/*
 * Builds map features from API places and segments and checks the properties that the map layers
 * and tap handling read back. A place is parsed from the API model and becomes a GeoJSON feature
 * keyed by its id, with a point geometry. A segment is parsed from a polyline encoded at precision
 * 6 and gets a visual center. Its feature geometry is a collection holding the line and then that
 * center point. A segment with an Unknown surface parses to null.
 */
package se.talrolor.garraro.data.model

import app.garraro.places.models.Category
import app.garraro.places.models.Provider
import com.mapbox.geojson.GeometryCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MapFeaturesTest {

    @Test
    fun aPlaceFeatureCarriesWhatThePlaceLayersAndTapRoutingRead() {
        // The API Coordinate gets longitude 18.06 first and latitude 59.33 second, and the feature
        // geometry must equal Point.fromLngLat(18.06, 59.33), so that order is carried through
        // unchanged.
        val place = Place.parseApiPlace(
            app.garraro.places.models.Place(
                "p1", "Kafé Ratt", "", Category.Cafe, "Vägen 1", app.garraro.places.models.Coordinate(18.06, 59.33),
                provider = Provider("own", "Own"), updated = 0, created = 0,
            )
        )
        val feature = place.toFeature()
        assertEquals("p1", feature.id())
        assertEquals(Point.fromLngLat(18.06, 59.33), feature.geometry())
        // poiType is stored as a name, and it is read back through the case-sensitive PoiType
        // lookup, so the stored spelling has to match exactly.
        assertEquals(PoiType.PLACE, PoiType.getPoiTypeFromName(feature.getStringProperty("poiType")))
        assertEquals(PlaceCategory.CAFE.propertyValue, feature.getStringProperty("categoryType"))
        assertEquals("Kafé Ratt", feature.getStringProperty("placeName"))
    }

    @Test
    fun aSegmentIsItsLineAndItsMidpointAndAnUnknownSurfaceIsDropped() {
        // Both points lie on longitude 18.0, at latitudes 59.0 and 59.2, so the visual center
        // asserted below is 59.1; the precision 6 used here must match the one that
        // parseApiSegment decodes with.
        val polyline = PolylineUtils.encode(listOf(Point.fromLngLat(18.0, 59.0), Point.fromLngLat(18.0, 59.2)), 6)
        val segment = Segment.parseApiSegment(
            app.garraro.segments.models.Segment("s1", "Grusvägen", app.garraro.segments.models.RoadSurface.Gravel, polyline)
        )!!
        assertEquals(59.1, segment.visualCenter.latitude(), 0.001)
        val feature = segment.toFeature()
        assertEquals(PoiType.SEGMENT, PoiType.getPoiTypeFromName(feature.getStringProperty("poiType")))
        assertEquals(RoadSurface.GRAVEL.propertyValue, feature.getStringProperty(SegmentPropertyName.ROAD_SURFACE.property))
        assertEquals("Grusvägen", feature.getStringProperty(SegmentPropertyName.NAME.property))
        // The test pins the order of the collection: the LineString comes first and the midpoint
        // Point second.
        assertEquals(listOf(LineString::class.java, Point::class.java), (feature.geometry() as GeometryCollection).geometries().map { it.javaClass })

        // An API segment with an Unknown surface yields null instead of a feature that has no
        // surface.
        assertNull(Segment.parseApiSegment(app.garraro.segments.models.Segment("s2", "?", app.garraro.segments.models.RoadSurface.Unknown, polyline)))
    }
}
