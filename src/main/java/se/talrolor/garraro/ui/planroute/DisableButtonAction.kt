/*
 * Greys a view out to half opacity and stops it taking input.
 */
package se.talrolor.garraro.ui.planroute

import android.view.View

object DisableButtonAction : (View) -> Unit {
    override fun invoke(view: View) {
        view.alpha = 0.5f
        view.isEnabled = false
    }
}
