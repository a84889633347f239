package se.talrolor.garraro.ui.planroute

import android.widget.FrameLayout

/**
 * Removes the click listener from the top FrameLayout
 */
internal object ClearTopViewClick : ((FrameLayout) -> Unit) {
    /**
     * As an object, one shared instance serves wherever a (FrameLayout) -> Unit is expected.
     */
    override fun invoke(it: FrameLayout) {
        it.setOnClickListener(null)
    }
}
