/*
 * Click handler that calls the same timestamp container handler with false, where the other
 * handler passes true.
 */
package se.talrolor.garraro.ui.routes

import android.view.View
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBinding

class PlannedRouteDetailFragmentSetupEditInputs19 (private val binding: PlannedRouteDetailFragmentBinding, private val fragment: PlannedRouteDetailFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        setupEditInputsLambda22TimestampContainerOnClick(binding, fragment, false)
    }
}
