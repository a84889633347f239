/*
 * Orders points by their distance to one fixed location, so an ascending sort puts the nearest
 * point first.
 */
package se.talrolor.garraro.ui.main

import com.mapbox.geojson.Point

import kotlin.comparisons.compareValues

import se.talrolor.garraro.data.extensions.distanceTo

internal class ClosestCoordinateComparator(private val location: Point) : Comparator<Point> {
    override fun compare(a: Point, b: Point): Int {
        // A negative result means a is closer than b, and equal distances compare as zero.
        return compareValues(a.distanceTo(location), b.distanceTo(location))
    }
}
