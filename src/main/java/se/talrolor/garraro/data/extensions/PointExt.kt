package se.talrolor.garraro.data.extensions

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

/**
 * Metres along the earth's surface.
 */
fun Point.distanceTo(other: Point): Double = TurfMeasurement.distance(this, other, TurfConstants.UNIT_METERS)
