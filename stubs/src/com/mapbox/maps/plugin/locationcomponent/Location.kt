// Stand-in for Mapbox Maps' location component plugin (not served): no puck is drawn; while enabled
// and started it follows the device's GPS through Android's LocationManager and tells the position
// and bearing listeners.
package com.mapbox.maps.plugin.locationcomponent

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.locationcomponent.generated.LocationComponentSettings
import java.util.concurrent.CopyOnWriteArrayList

fun interface OnIndicatorPositionChangedListener {
    fun onIndicatorPositionChanged(point: Point)
}

fun interface OnIndicatorBearingChangedListener {
    fun onIndicatorBearingChanged(bearing: Double)
}

class LocationComponentPlugin internal constructor(private val context: Context) {
    private val settings = LocationComponentSettings()
    private val positionListeners = CopyOnWriteArrayList<OnIndicatorPositionChangedListener>()
    private val bearingListeners = CopyOnWriteArrayList<OnIndicatorBearingChangedListener>()
    private var started = true
    private var listening = false
    private val locationListener = LocationListener(::onLocation)

    var enabled: Boolean
        get() = settings.enabled
        set(value) = updateSettings { enabled = value }

    fun updateSettings(block: LocationComponentSettings.() -> Unit) {
        settings.block()
        update()
    }

    fun addOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners += listener
    }

    fun addOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners += listener
    }

    fun removeOnIndicatorPositionChangedListener(listener: OnIndicatorPositionChangedListener) {
        positionListeners -= listener
    }

    fun removeOnIndicatorBearingChangedListener(listener: OnIndicatorBearingChangedListener) {
        bearingListeners -= listener
    }

    internal fun setStarted(started: Boolean) {
        this.started = started
        update()
    }

    @SuppressLint("MissingPermission")
    private fun update() {
        val manager = context.getSystemService(LocationManager::class.java) ?: return
        if (settings.enabled && started && !listening) {
            try {
                // Raw GPS fixes, requested at a 1000 ms interval, go straight to the listeners,
                // whereas Mapbox animates the puck between fixes and calls position listeners on
                // each frame.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())
                listening = true
                manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let(::onLocation)
            } catch (e: SecurityException) {
                // No location permission: nothing to follow.
            } catch (e: IllegalArgumentException) {
                // No GPS provider on this device.
            }
        } else if (listening && !(settings.enabled && started)) {
            manager.removeUpdates(locationListener)
            listening = false
        }
    }

    private fun onLocation(location: Location) {
        val point = Point.fromLngLat(location.longitude, location.latitude)
        positionListeners.forEach { it.onIndicatorPositionChanged(point) }
        // The bearing comes only from a fix's GPS course, with no compass heading, which Mapbox
        // can use for the puck bearing.
        if (location.hasBearing()) bearingListeners.forEach { it.onIndicatorBearingChanged(location.bearing.toDouble()) }
    }
}

val MapView.location: LocationComponentPlugin get() = plugin(LocationComponentPlugin::class.java) { LocationComponentPlugin(context) }
