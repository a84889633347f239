package se.talrolor.garraro.data.extensions

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement

/**
 * Great-circle distance to other, in kilometres.
 */
fun Point.distanceTo(other: Point): Double = TurfMeasurement.distance(this, other)
