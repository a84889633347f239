// Stand-in for Mapbox Maps' camera animations plugin (not served): ease and fly animate the camera
// with a ValueAnimator (a fly is an ease here) and tell the lifecycle listeners.
package com.mapbox.maps.plugin.animation

import android.animation.Animator
import android.animation.ValueAnimator
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

interface CameraAnimationsLifecycleListener {
    fun onAnimatorStarting(animator: ValueAnimator)

    fun onAnimatorCancelling(animator: ValueAnimator)

    fun onAnimatorEnding(animator: ValueAnimator)
}

/**
 * Only a duration and one listener are kept; Mapbox's options also take an owner, an interpolator
 * and a start delay.
 */
class MapAnimationOptions private constructor(val duration: Long?, val animatorListener: Animator.AnimatorListener?) {
    class Builder {
        private var duration: Long? = null
        private var animatorListener: Animator.AnimatorListener? = null

        fun duration(duration: Long) = apply { this.duration = duration }

        fun animatorListener(animatorListener: Animator.AnimatorListener) = apply { this.animatorListener = animatorListener }

        fun build() = MapAnimationOptions(duration, animatorListener)
    }

    companion object {
        fun mapAnimationOptions(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}

class CameraAnimationsPlugin internal constructor(private val map: MapboxMap) {
    fun addCameraAnimationsLifecycleListener(listener: CameraAnimationsLifecycleListener) {
        map.animationsLifecycleListeners += listener
    }

    fun removeCameraAnimationsLifecycleListener(listener: CameraAnimationsLifecycleListener) {
        map.animationsLifecycleListeners -= listener
    }
}

val MapView.camera: CameraAnimationsPlugin get() = cameraPlugin

fun MapboxMap.easeTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) =
    animateTo(cameraOptions, animationOptions)

fun MapboxMap.flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) =
    animateTo(cameraOptions, animationOptions)
