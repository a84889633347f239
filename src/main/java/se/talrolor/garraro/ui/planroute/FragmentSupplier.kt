/*
 * Wraps one fixed fragment as a function that returns the same instance on every call.
 */
package se.talrolor.garraro.ui.planroute

import androidx.fragment.app.Fragment

private class FragmentSupplier(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
