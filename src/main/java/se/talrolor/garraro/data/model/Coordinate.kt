/*
 * Holds a latitude/longitude pair that is passed through roundTo(5) on construction, so every
 * conversion, equality check and hash uses the rounded values. Secondary constructors take in the
 * point types of Mapbox, Firestore and the routing, hazard, places and location-search models. The
 * to* methods convert back out. The extension functions measure distance and bearing by converting
 * both ends to Mapbox Points and calling Turf.
 */
package se.talrolor.garraro.data.model

import app.garraro.hazards.models.Coordinate as HazardCoordinate
import app.garraro.locations_search.models.Coordinate as LocationCoordinate
import app.garraro.places.models.Coordinate as PlaceCoordinate
import app.garraro.routeengine.models.Coordinate as RoutingCoordinate
import com.google.firebase.firestore.GeoPoint
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

import se.talrolor.garraro.data.extensions.roundTo

/**
 * Rounding happens only here, so two inputs that round to the same values compare equal and hash
 * alike.
 */
class Coordinate(lat: Double, lng: Double) {
    val latitude: Double = lat.roundTo(5)
    val longitude: Double = lng.roundTo(5)

    /**
     * Reads latitude() and longitude() by name, so the longitude-first storage order of Point does
     * not matter here.
     */
    constructor(point: Point) : this(point.latitude(), point.longitude())

    constructor(geoPoint: GeoPoint): this(geoPoint.latitude, geoPoint.longitude)

    constructor(routingCoordinate: RoutingCoordinate) : this(routingCoordinate.lat, routingCoordinate.lon)

    constructor(hazardCoordinate: HazardCoordinate) : this(hazardCoordinate.lat, hazardCoordinate.lon)

    constructor(placeCoordinate: PlaceCoordinate) : this(placeCoordinate.lat, placeCoordinate.lon)

    constructor(locationSearchCoordinate: LocationCoordinate) : this(
        locationSearchCoordinate.latitude.toDouble(),
        locationSearchCoordinate.longitude.toDouble()
    )

    fun toPoint(): Point {
        // fromLngLat takes longitude first.
        return Point.fromLngLat(longitude, latitude)
    }

    fun toGeoPoint(): GeoPoint {
        return GeoPoint(latitude, longitude)
    }

    fun toRoutingCoordinate(): RoutingCoordinate {
        // Passes longitude then latitude by position. The matching constructor reads lat and lon
        // by name.
        return RoutingCoordinate(longitude, latitude)
    }

    fun toHazardCoordinate(): HazardCoordinate {
        return HazardCoordinate(longitude, latitude)
    }

    fun toEventString(): String {
        // Rounded values joined with a semicolon, e.g. 59.32938 and 18.06871 give
        // "59.32938;18.06871".
        return "$latitude;$longitude"
    }

    override fun equals(other: Any?): Boolean {
        // Requires the exact same runtime class, then compares the rounded fields exactly.
        return other?.javaClass == this.javaClass &&
            (other as? Coordinate)?.latitude == this.latitude &&
            other.longitude == this.longitude
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal coordinates give equal
        // hashes.
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }
}

/**
 * Metres along the earth's surface.
 */
fun Coordinate.distanceTo(other: Coordinate): Float =
    TurfMeasurement.distance(toPoint(), other.toPoint(), TurfConstants.UNIT_METERS).toFloat()

/**
 * Degrees clockwise from north, -180 to 180.
 */
fun Coordinate.bearingTo(other: Coordinate): Double = TurfMeasurement.bearing(toPoint(), other.toPoint())
