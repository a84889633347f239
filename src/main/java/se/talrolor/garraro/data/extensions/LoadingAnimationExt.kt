package se.talrolor.garraro.data.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Animates the view's height from from to to (pixels). The view is shown when the animation starts and gone
 * after it ends at 0; otherwise it keeps its own height again.
 */
fun View.animateHeightFromTo(from: Int, to: Int, durationMs: Long): ValueAnimator =
    ValueAnimator.ofInt(from, to).apply {
        duration = durationMs
        addUpdateListener {
            layoutParams = layoutParams.apply { height = it.animatedValue as Int }
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if (to == 0) visibility = View.GONE
                layoutParams = layoutParams.apply { height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        })
        start()
    }

/**
 * Starts the image's animated vector drawable and restarts it each time it ends. The returned callback stops that
 * through stopDrawableAnimation; null when the drawable is not animated.
 */
fun ImageView.startInfiniteDrawableAnimation(): Animatable2.AnimationCallback? {
    val animated = drawable as? AnimatedVectorDrawable ?: return null
    val callback = object : Animatable2.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            post { animated.start() }
        }
    }
    animated.registerAnimationCallback(callback)
    animated.start()
    return callback
}

fun ImageView.stopDrawableAnimation(callback: Animatable2.AnimationCallback?) {
    val animated = drawable as? AnimatedVectorDrawable ?: return
    callback?.let { animated.unregisterAnimationCallback(it) }
    animated.stop()
}

/**
 * Shows text followed by one, two, three and no dots in turn, once a second, until the animator is ended.
 */
fun TextView.startDotsAnimation(text: String): ValueAnimator {
    this.text = text
    return ValueAnimator.ofInt(0, 4).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            this@startDotsAnimation.text = text + ".".repeat((it.animatedValue as Int).coerceAtMost(3))
        }
        start()
    }
}
