package se.talrolor.garraro.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import se.talrolor.garraro.R

/**
 * A tab's root: it shows one screen at a time in its own container, and keeps the screens pushed
 * over it so that back returns to them.
 */
abstract class RootFragment : Fragment() {

    val showingFragment: Fragment?
        get() = childFragmentManager.findFragmentById(R.id.root_fragment_container)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.root_fragment_container }

    /**
     * Shows fragment in place of the current screen; back does not return to it.
     */
    fun replace(fragment: Fragment, enterAnim: Int, exitAnim: Int) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim)
            .replace(R.id.root_fragment_container, fragment)
            .commit()
    }

    /**
     * Shows fragment over the current screen, which back brings back with the animations reversed.
     */
    fun push(fragment: Fragment, enterAnim: Int, exitAnim: Int) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
            .replace(R.id.root_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun shouldInterceptOnBackPressed(): Boolean = childFragmentManager.backStackEntryCount > 0

    fun onBackPressed() {
        childFragmentManager.popBackStack()
    }
}
