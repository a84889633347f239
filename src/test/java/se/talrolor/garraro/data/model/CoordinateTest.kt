/*
 * Checks that Coordinate rounds latitude and longitude to five decimals when built, and that
 * equality, hashing and the event string use the rounded values. It also checks that conversions
 * to and from Mapbox points, Firestore GeoPoints, routing, hazard and search coordinates keep
 * latitude and longitude in the right places.
 */
package se.talrolor.garraro.data.model

import com.mapbox.geojson.Point
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import app.garraro.locations_search.models.Coordinate as LocationCoordinate

class CoordinateTest {

    @Test
    fun coordinatesAreRoundedToFiveDecimalsAndCompareRounded() {
        // Worked: 59.329321 rounds to 59.32932 and 18.068581 to 18.06858; 59.329324 and 18.068579
        // round to the same pair and so compare equal with the same hash, while 59.32935 stays
        // different.
        val coordinate = Coordinate(59.329321, 18.068581)
        assertEquals(59.32932, coordinate.latitude, 0.0)
        assertEquals(Coordinate(59.329324, 18.068579), coordinate)
        assertEquals(Coordinate(59.329324, 18.068579).hashCode(), coordinate.hashCode())
        assertNotEquals(Coordinate(59.32935, 18.06858), coordinate)
        // The event string is latitude, then longitude, separated by a semicolon.
        assertEquals("59.32932;18.06858", coordinate.toEventString())
    }

    @Test
    fun conversionsKeepLatitudeAndLongitudeApart() {
        val coordinate = Coordinate(59.3, 18.1)
        // Mapbox points take longitude first, so the values swap places here.
        assertEquals(Point.fromLngLat(18.1, 59.3), coordinate.toPoint())
        assertEquals(coordinate, Coordinate(coordinate.toPoint()))
        assertEquals(coordinate, Coordinate(coordinate.toGeoPoint()))
        assertEquals(18.1, coordinate.toRoutingCoordinate().lon, 0.0)
        assertEquals(59.3, coordinate.toHazardCoordinate().lat, 0.0)
        assertEquals(coordinate, Coordinate(coordinate.toRoutingCoordinate()))
        // The float 59.3f is slightly below 59.3 as a double and 18.1f slightly above 18.1, but
        // rounding to five decimals brings both back to the same coordinate.
        assertEquals(coordinate, Coordinate(LocationCoordinate(59.3f, 18.1f)))
    }
}
