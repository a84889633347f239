package se.talrolor.garraro.data.extensions

import android.animation.ValueAnimator
import android.widget.TextView

/**
 * Shows text followed by zero to three dots, one more every 400 ms, until the animator is ended.
 */
fun TextView.startDotsAnimation(text: String): ValueAnimator =
    ValueAnimator.ofInt(0, 4).apply {
        duration = 1600
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { this@startDotsAnimation.text = text + ".".repeat((it.animatedValue as Int).coerceAtMost(3)) }
        start()
    }
