/*
 * Converts Mapbox points, which put longitude first, to Firestore GeoPoints, which put latitude
 * first, and back.
 */
package se.talrolor.garraro.data.extensions

import com.google.firebase.firestore.GeoPoint
import com.mapbox.geojson.Point

fun Point.toGeoPoint() = GeoPoint(latitude(), longitude())

fun GeoPoint.toPoint(): Point = Point.fromLngLat(longitude, latitude)
