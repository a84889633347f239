/*
 * Measures how much two geographic bounding boxes overlap. intersects does a quick edge comparison
 * first, the overlap rectangle is built from the inner edges, and areas come from Turf on polygons
 * made by toPolygon.
 */
package se.talrolor.garraro.data.extensions

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.turf.TurfMeasurement

/**
 * Returns the share of this box covered by the overlap. When this box lies entirely inside the
 * other, it returns the share of the other box instead.
 */
fun BoundingBox.intersectionPercentage(other: BoundingBox): Double {
    if (!this.intersects(other)) {
        return 0.0
    }
    // The overlap rectangle takes the larger west and south edges and the smaller east and north
    // edges.
    val intersectLeft = Math.max(this.southwest().longitude(), other.southwest().longitude())
    val intersectBottom = Math.max(this.southwest().latitude(), other.southwest().latitude())
    val intersectRight = Math.min(this.northeast().longitude(), other.northeast().longitude())
    val intersectTop = Math.min(this.northeast().latitude(), other.northeast().latitude())

    val southwest = Point.fromLngLat(intersectLeft, intersectBottom)
    val northeast = Point.fromLngLat(intersectRight, intersectTop)

    // intersects counts boxes that only touch as overlapping, which gives a zero-width or
    // zero-height rectangle here. Returning early also means neither box has zero area by the time
    // of the divisions below.
    if (southwest.latitude() >= northeast.latitude() || southwest.longitude() >= northeast.longitude()) {
        return 0.0
    }

    val intersection = BoundingBox.fromPoints(southwest, northeast)
    val intersectionBox = intersection.toPolygon()
    val boxArea = TurfMeasurement.area(this.toPolygon())
    val otherBoxArea = TurfMeasurement.area(other.toPolygon())
    val intersectionArea = TurfMeasurement.area(intersectionBox)

    // Example: a box 2 degrees square inside one 4 degrees square gives 1.0 here, and then roughly
    // 4/16 = 0.25 below, because Turf areas are geodesic.
    var percentage = intersectionArea / boxArea

    if (percentage == 1.0) {
        // This box lies entirely inside the other one, so measure against the other box's area.
        percentage = intersectionArea / otherBoxArea
    }

    return percentage
}

/**
 * top is the northwest corner and right the southeast corner. The ring repeats its first point so
 * that it closes.
 */
fun BoundingBox.toPolygon(): Polygon {
    val top = Point.fromLngLat(this.southwest().longitude(), this.northeast().latitude())
    val right = Point.fromLngLat(this.northeast().longitude(), this.southwest().latitude())
    return Polygon.fromLngLats(listOf(listOf(top, this.northeast(), right, this.southwest(), top)))
}

/**
 * Strict comparisons make boxes that share only an edge or a corner count as intersecting.
 */
fun BoundingBox.intersects(other: BoundingBox): Boolean {
    if (this.southwest().latitude() > other.northeast().latitude()) {
        return false
    }
    if (this.northeast().latitude() < other.southwest().latitude()) {
        return false
    }
    if (this.southwest().longitude() > other.northeast().longitude()) {
        return false
    }
    return !(this.northeast().longitude() < other.southwest().longitude())
}
