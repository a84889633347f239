/*
 * Click handler that calls the shared timestamp container handler for this binding and fragment
 * with true.
 */
package se.talrolor.garraro.ui.routes

import android.view.View
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBinding

class PlannedRouteDetailFragmentSetupEditInputs18 (private val binding: PlannedRouteDetailFragmentBinding, private val fragment: PlannedRouteDetailFragment) : Function1<View, Unit> {
    override fun invoke(it: View) {
        setupEditInputsLambda22TimestampContainerOnClick(binding, fragment, true)
    }
}
