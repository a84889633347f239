// Stand-in for Mapbox Maps' MapView (not served): a plain Android View that draws a plain
// background (no renderer), owns its MapboxMap and plugins, and hands its touches to the gestures
// plugin. onStart/onStop pause the location component; the other lifecycle calls have nothing to do.
package com.mapbox.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.location

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val mapboxMap = MapboxMap(this)
    private val plugins = hashMapOf<Class<*>, Any>()
    internal val gesturesPlugin = GesturesPlugin(context, mapboxMap)
    internal val cameraPlugin = CameraAnimationsPlugin(mapboxMap)

    init {
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDF))
    }

    fun getMapboxMap() = mapboxMap

    fun onStart() = location.setStarted(true)

    fun onStop() = location.setStarted(false)

    fun onDestroy() = location.setStarted(false)

    fun onLowMemory() = Unit

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gesturesPlugin.onTouchEvent(event)
        return true
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> plugin(type: Class<T>, create: () -> T): T = plugins.getOrPut(type, create) as T
}
