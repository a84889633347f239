package se.talrolor.garraro.ui.routes

import androidx.fragment.app.Fragment

/**
 * The routes tab's screen, with its top tab bar of route lists.
 */
class RoutesFragment : Fragment() {
    var topTabBarIndex = 0
        private set

    fun goToTopTabBarIndex(index: Int) {
        topTabBarIndex = index
    }
}
