package se.talrolor.garraro.data.extensions

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops taps within a second of the last handled one, like
 * setSafeOnClickListener.
 */
class SafeClickListener(private val onSafeClick: (View) -> Unit) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < 1000L) return
        lastClickTime = now
        onSafeClick(view)
    }
}
