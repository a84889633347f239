package se.talrolor.garraro.data.extensions

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import java.util.Locale

/**
 * Metres along the earth's surface.
 */
fun Point.distanceTo(other: Point): Double = TurfMeasurement.distance(this, other, TurfConstants.UNIT_METERS)

/**
 * "latitude, longitude" with five decimals (about a metre), e.g. "59.32932, 18.06858".
 */
fun Point.toCoordinateString(): String = String.format(Locale.US, "%.5f, %.5f", latitude(), longitude())
