package se.talrolor.garraro.data.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import se.talrolor.garraro.data.managers.UserCameraManager

/**
 * Id of the style's road label layer, or null when the style has none.
 */
fun getRoadLabelLayerId(style: Style?): String? =
    style?.styleLayers?.firstOrNull { it.id.startsWith("road-label") }?.id

@JvmName("getRoadLabelLayerIdOf")
fun Style.getRoadLabelLayerId(): String? = getRoadLabelLayerId(this)

/**
 * Animates the icon size of the layer from one size to another. doOnEnd also runs when the
 * animator is cancelled.
 */
fun animateSymbolSizeChange(
    from: Float,
    to: Float,
    animationDuration: Long,
    layer: SymbolLayer,
    doOnStart: (() -> Unit)? = null,
    doOnEnd: (() -> Unit)? = null,
): ValueAnimator =
    ValueAnimator.ofFloat(from, to).apply {
        duration = animationDuration
        addUpdateListener { layer.iconSize((it.animatedValue as Float).toDouble()) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                doOnStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                doOnEnd?.invoke()
            }
        })
        start()
    }

fun MapboxMap.rotateCamera(durationMs: Int, bearing: Double) =
    easeTo(CameraOptions.Builder().bearing(bearing).build(), MapAnimationOptions.Builder().duration(durationMs.toLong()).build())

/**
 * Moves the camera to the user's latest position; without one the camera stays.
 */
fun MapboxMap.animateToUser(durationMs: Int) {
    val userLocation = UserCameraManager.latestLocation ?: return
    easeTo(CameraOptions.Builder().center(userLocation).build(), MapAnimationOptions.Builder().duration(durationMs.toLong()).build())
}
