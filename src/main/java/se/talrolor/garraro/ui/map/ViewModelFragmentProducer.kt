/*
 * Returns the fragment it was built with on every call.
 */
package se.talrolor.garraro.ui.map

import androidx.fragment.app.Fragment

private class ViewModelFragmentProducer(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
