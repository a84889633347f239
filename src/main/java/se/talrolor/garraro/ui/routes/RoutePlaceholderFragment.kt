package se.talrolor.garraro.ui.routes

import androidx.fragment.app.Fragment

/**
 * Shown in place of a route list that is empty; it can send the user to the map.
 */
class RoutePlaceholderFragment : Fragment() {

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction()
    }
}
