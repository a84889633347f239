/*
 * Checks the BoundingBox extensions intersectionPercentage, intersects and toPolygon on small
 * boxes measured in degrees.
 */
package se.talrolor.garraro.data.extensions

import com.mapbox.geojson.BoundingBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MapboxBoundingBoxExtTest {

    private fun box(west: Double, south: Double, east: Double, north: Double) = BoundingBox.fromLngLats(west, south, east, north)

    @Test
    fun overlapIsTheShareOfThisBoxOrOfTheOtherWhenInside() {
        // The boxes 0..2 and 1..3 in longitude share a 1 x 2 strip, which is half of the first
        // box's area of 4.
        assertEquals(0.5, box(0.0, 0.0, 2.0, 2.0).intersectionPercentage(box(1.0, 0.0, 3.0, 2.0)), 0.01)
        // The first box, of area 1, lies inside the other, of area 4, so the result is 1/4, the
        // share of the other box.
        assertEquals(0.25, box(0.0, 0.0, 1.0, 1.0).intersectionPercentage(box(0.0, 0.0, 2.0, 2.0)), 0.01)
        // Boxes that only touch along longitude 1 overlap with zero area.
        assertEquals(0.0, box(0.0, 0.0, 1.0, 1.0).intersectionPercentage(box(1.0, 0.0, 2.0, 1.0)), 0.0)
        assertEquals(0.0, box(0.0, 0.0, 1.0, 1.0).intersectionPercentage(box(5.0, 5.0, 6.0, 6.0)), 0.0)
    }

    @Test
    fun boxesSharingAnEdgeIntersectAndPolygonsClose() {
        // Boxes whose corners touch at (1, 1) still count as intersecting.
        assertTrue(box(0.0, 0.0, 1.0, 1.0).intersects(box(1.0, 1.0, 2.0, 2.0)))
        assertFalse(box(0.0, 0.0, 1.0, 1.0).intersects(box(0.0, 1.5, 1.0, 2.0)))
        val ring = box(10.0, 50.0, 11.0, 51.0).toPolygon().coordinates()[0]
        // Five positions: the first corner is repeated at the end to close the ring.
        assertEquals(5, ring.size)
        assertEquals(ring.first(), ring.last())
        assertEquals(setOf(10.0 to 51.0, 11.0 to 51.0, 11.0 to 50.0, 10.0 to 50.0), ring.map { it.longitude() to it.latitude() }.toSet())
    }
}
