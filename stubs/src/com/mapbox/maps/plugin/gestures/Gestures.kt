// Stand-in for Mapbox Maps' gestures plugin (not served): the MapView's touches go through the
// served android-gestures detectors; taps and long presses reach the click listeners with the
// touched coordinate, and moves, pinches and twists turn the camera and reach their listeners.
package com.mapbox.maps.plugin.gestures

import android.content.Context
import android.view.MotionEvent
import com.mapbox.android.gestures.AndroidGesturesManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import kotlin.math.log2

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

fun interface OnMapLongClickListener {
    fun onMapLongClick(point: Point): Boolean
}

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)

    /** True when the listener handled the move, so the camera does not pan. */
    fun onMove(detector: MoveGestureDetector): Boolean

    fun onMoveEnd(detector: MoveGestureDetector)
}

interface OnRotateListener {
    fun onRotateBegin(detector: RotateGestureDetector)

    fun onRotate(detector: RotateGestureDetector)

    fun onRotateEnd(detector: RotateGestureDetector)
}

interface OnScaleListener {
    fun onScaleBegin(detector: StandardScaleGestureDetector)

    fun onScale(detector: StandardScaleGestureDetector)

    fun onScaleEnd(detector: StandardScaleGestureDetector)
}

class GesturesPlugin internal constructor(context: Context, private val map: MapboxMap) {
    private val gesturesManager = AndroidGesturesManager(context)

    fun getGesturesManager() = gesturesManager

    init {
        // Only single taps and long presses are handled, so a double tap does not zoom in, unlike
        // Mapbox's gestures plugin.
        gesturesManager.setStandardGestureListener(object : StandardGestureDetector.SimpleStandardOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val point = map.coordinateForPixel(ScreenCoordinate(e.x.toDouble(), e.y.toDouble()))
                return map.mapClickListeners.any { it.onMapClick(point) }
            }

            override fun onLongPress(e: MotionEvent) {
                val point = map.coordinateForPixel(ScreenCoordinate(e.x.toDouble(), e.y.toDouble()))
                map.mapLongClickListeners.any { it.onMapLongClick(point) }
            }
        })
        gesturesManager.setMoveGestureListener(object : MoveGestureDetector.OnMoveGestureListener {
            override fun onMoveBegin(detector: MoveGestureDetector): Boolean {
                map.moveListeners.forEach { it.onMoveBegin(detector) }
                return true
            }

            override fun onMove(detector: MoveGestureDetector, distanceX: Float, distanceY: Float): Boolean {
                if (map.moveListeners.any { it.onMove(detector) }) return true
                val center = map.pixelForCoordinate(map.cameraState.center)
                map.setCamera(CameraOptions.Builder().center(map.coordinateForPixel(ScreenCoordinate(center.x + distanceX, center.y + distanceY))).build())
                return true
            }

            // The fling velocity is dropped and the camera stops where the finger lifts, whereas
            // Mapbox keeps the map moving after a fling.
            override fun onMoveEnd(detector: MoveGestureDetector, velocityX: Float, velocityY: Float) {
                map.moveListeners.forEach { it.onMoveEnd(detector) }
            }
        })
        gesturesManager.setStandardScaleGestureListener(object : StandardScaleGestureDetector.StandardOnScaleGestureListener {
            override fun onScaleBegin(detector: StandardScaleGestureDetector): Boolean {
                map.scaleListeners.forEach { it.onScaleBegin(detector) }
                return true
            }

            override fun onScale(detector: StandardScaleGestureDetector): Boolean {
                // Zoom changes about the camera centre, not about the pinch focal point that
                // Mapbox zooms around; a scale factor of 2 raises the zoom by exactly 1.
                map.setCamera(CameraOptions.Builder().zoom(map.cameraState.zoom + log2(detector.scaleFactor.toDouble())).build())
                map.scaleListeners.forEach { it.onScale(detector) }
                return true
            }

            override fun onScaleEnd(detector: StandardScaleGestureDetector, velocityX: Float, velocityY: Float) {
                map.scaleListeners.forEach { it.onScaleEnd(detector) }
            }
        })
        gesturesManager.setRotateGestureListener(object : RotateGestureDetector.OnRotateGestureListener {
            override fun onRotateBegin(detector: RotateGestureDetector): Boolean {
                map.rotateListeners.forEach { it.onRotateBegin(detector) }
                return true
            }

            override fun onRotate(detector: RotateGestureDetector, rotationDegreesSinceLast: Float, rotationDegreesSinceFirst: Float): Boolean {
                map.setCamera(CameraOptions.Builder().bearing(map.cameraState.bearing - rotationDegreesSinceLast).build())
                map.rotateListeners.forEach { it.onRotate(detector) }
                return true
            }

            override fun onRotateEnd(detector: RotateGestureDetector, velocityX: Float, velocityY: Float, angularVelocity: Float) {
                map.rotateListeners.forEach { it.onRotateEnd(detector) }
            }
        })
    }

    /**
     * No shove listener is set on the manager, so a two-finger vertical drag never tilts the
     * camera as it does in Mapbox.
     */
    internal fun onTouchEvent(event: MotionEvent) = gesturesManager.onTouchEvent(event)
}

val MapView.gestures: GesturesPlugin get() = gesturesPlugin

fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) {
    mapClickListeners += listener
}

fun MapboxMap.addOnMapLongClickListener(listener: OnMapLongClickListener) {
    mapLongClickListeners += listener
}

fun MapboxMap.addOnMoveListener(listener: OnMoveListener) {
    moveListeners += listener
}

fun MapboxMap.removeOnMoveListener(listener: OnMoveListener) {
    moveListeners -= listener
}

fun MapboxMap.addOnRotateListener(listener: OnRotateListener) {
    rotateListeners += listener
}

fun MapboxMap.removeOnRotateListener(listener: OnRotateListener) {
    rotateListeners -= listener
}

fun MapboxMap.addOnScaleListener(listener: OnScaleListener) {
    scaleListeners += listener
}

fun MapboxMap.removeOnScaleListener(listener: OnScaleListener) {
    scaleListeners -= listener
}
