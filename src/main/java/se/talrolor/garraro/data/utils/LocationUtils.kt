/*
 * Location helpers. They read the user's latest position from UserCameraManager and the GPS
 * provider's accuracy, and encode positions as geohashes. They also list the nine geohash cells
 * around the user, with the user's own cell last. And they reverse-geocode a point into country,
 * region and city with Mapbox, answering through a callback.
 */
package se.talrolor.garraro.data.utils

import android.location.LocationManager
import com.mapbox.api.geocoding.v5.GeocodingCriteria
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.GeocodingResponse
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import java.util.Locale
import kotlin.math.floor
import kotlin.math.pow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import se.talrolor.garraro.data.managers.UserCameraManager

/**
 * The user's latest known position, or null before the first fix.
 */
fun getUserLocation(): Point? = UserCameraManager.latestLocation

/**
 * Accuracy in metres of the latest GPS fix, or null without one or without the location permission.
 */
fun getGPSAccuracy(mapView: MapView): Float? = try {
    // Reading the last known location throws SecurityException without the location permission,
    // and the catch turns that into null. A fix without accuracy also gives null.
    mapView.context.getSystemService(LocationManager::class.java)
        ?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        ?.takeIf { it.hasAccuracy() }
        ?.accuracy
} catch (e: SecurityException) {
    null
}

/**
 * The geohash base-32 alphabet: the digits and the lower-case letters without a, i, l and o. Each
 * group of 5 bits picks a character from it by index.
 */
private const val GEOHASH_BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"

/**
 * Alternates bits, starting with longitude, and halves the range that holds the value at each
 * step. Every 5 bits add one character, so the hash has exactly precision characters, and none
 * when precision is 0 or less. For 0,0 the bits are 1, 1, 0, 0, 0, index 24, so the hash starts
 * with s.
 */
fun encodeGeohash(latitude: Double, longitude: Double, precision: Int): String {
    var latRange = -90.0 to 90.0
    var lonRange = -180.0 to 180.0
    val hash = StringBuilder()
    var isLongitude = true
    var bits = 0
    var index = 0
    while (hash.length < precision) {
        if (isLongitude) {
            val mid = (lonRange.first + lonRange.second) / 2
            // A value on the midpoint goes to the upper half.
            index = index * 2 + if (longitude >= mid) 1 else 0
            lonRange = if (longitude >= mid) mid to lonRange.second else lonRange.first to mid
        } else {
            val mid = (latRange.first + latRange.second) / 2
            index = index * 2 + if (latitude >= mid) 1 else 0
            latRange = if (latitude >= mid) mid to latRange.second else latRange.first to mid
        }
        isLongitude = !isLongitude
        if (++bits == 5) {
            hash.append(GEOHASH_BASE32[index])
            bits = 0
            index = 0
        }
    }
    return hash.toString()
}

/**
 * The geohashes of the eight cells around the user's cell, then the user's own; empty before the first fix.
 */
fun getUserHashNeighborsAndCenter(precision: Int): ArrayList<String> {
    val location = getUserLocation() ?: return arrayListOf()
    // Longitude takes the first bit, so it gets the extra bit when the count is odd. Precision 5
    // gives 25 bits, 12 for latitude and 13 for longitude, so a cell is 180/4096 degrees high and
    // 360/8192 wide.
    val bits = precision * 5
    val cellHeight = 180.0 / 2.0.pow(bits / 2)
    val cellWidth = 360.0 / 2.0.pow(bits - bits / 2)
    val center = encodeGeohash(location.latitude(), location.longitude(), precision)
    val hashes = LinkedHashSet<String>()
    for (dLat in -1..1) {
        for (dLon in -1..1) {
            if (dLat == 0 && dLon == 0) continue
            // Latitude is clamped at the poles, so near a pole several offsets can hash to the
            // same cell or to the centre cell.
            val latitude = (location.latitude() + dLat * cellHeight).coerceIn(-90.0, 90.0)
            var longitude = location.longitude() + dLon * cellWidth
            // Wraps the longitude into [-180, 180). For example, 181 gives floor(361/360) = 1, so
            // it becomes -179.
            longitude -= 360.0 * floor((longitude + 180.0) / 360.0)
            hashes.add(encodeGeohash(latitude, longitude, precision))
        }
    }
    // The set drops duplicates. Removing the centre and adding it back puts it last, so near a
    // pole the list can hold fewer than nine hashes.
    hashes.remove(center)
    return ArrayList(hashes + center)
}

/**
 * The same lookup with no language set on the request.
 */
fun getCountryRegionCityFromPoint(token: String, point: Point, callback: (String?, String?, String?) -> Unit) =
    getCountryRegionCityFromPoint(token, point, null, callback)

/**
 * Reverse-geocodes point with Mapbox into its country, region and city (each null when unknown, all null when the
 * lookup fails), named in locale's language when one is given.
 */
fun getCountryRegionCityFromPoint(
    token: String,
    point: Point,
    locale: Locale?,
    callback: (String?, String?, String?) -> Unit,
) {
    val request = MapboxGeocoding.builder()
        .accessToken(token)
        .query(point)
        .geocodingTypes(GeocodingCriteria.TYPE_COUNTRY, GeocodingCriteria.TYPE_REGION, GeocodingCriteria.TYPE_PLACE)
    // Without a locale, no language is set on the request.
    locale?.let { request.languages(it) }
    request.build().enqueueCall(object : Callback<GeocodingResponse> {
        override fun onResponse(call: Call<GeocodingResponse>, response: Response<GeocodingResponse>) {
            val features = response.body()?.features().orEmpty()
            // The first feature whose place types include type supplies that name. A missing or
            // empty response body leaves all three names null.
            fun name(type: String) = features.firstOrNull { it.placeType()?.contains(type) == true }?.text()
            callback(name(GeocodingCriteria.TYPE_COUNTRY), name(GeocodingCriteria.TYPE_REGION), name(GeocodingCriteria.TYPE_PLACE))
        }

        // A failed request gives null for all three names.
        override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
            callback(null, null, null)
        }
    })
}
