// Stand-in for Firestore's GeoPoint (com.google.firebase:firebase-firestore is not served): a latitude and a
// longitude, with the members the app calls.
package com.google.firebase.firestore

class GeoPoint(val latitude: Double, val longitude: Double) : Comparable<GeoPoint> {

    override fun compareTo(other: GeoPoint): Int = compareValuesBy(this, other, { it.latitude }, { it.longitude })

    override fun equals(other: Any?): Boolean = other is GeoPoint && other.latitude == latitude && other.longitude == longitude

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "GeoPoint(latitude=$latitude, longitude=$longitude)"
}
