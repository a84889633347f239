package se.talrolor.garraro.data.extensions

import android.os.SystemClock
import android.view.View

private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * Like setOnClickListener, but taps within a second of the last handled one are dropped, so a
 * double tap does not open a screen twice.
 */
fun View.setSafeOnClickListener(onClick: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < SAFE_CLICK_INTERVAL_MS) return@setOnClickListener
        lastClickTime = now
        onClick(it)
    }
}
