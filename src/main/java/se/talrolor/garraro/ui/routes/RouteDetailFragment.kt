package se.talrolor.garraro.ui.routes

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A recorded route's details; the route is the one RoutesViewModel holds.
 */
class RouteDetailFragment : Fragment() {
    companion object {
        private const val MODE = "mode"
        private const val OPEN_AS_MODAL = "openAsModal"

        fun newInstance(mode: RouteDetailMode, openAsModal: Boolean = false) = RouteDetailFragment().apply {
            arguments = bundleOf(MODE to mode, OPEN_AS_MODAL to openAsModal)
        }
    }
}
