/*
 * The routes tab's root shows RoutesFragment once its view exists, and declares callbacks for
 * picked, blocked and reported routes.
 */
package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.View
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.ui.common.RootFragment

/**
 * The routes tab: it starts on the routes screen.
 */
class RoutesRootFragment : RootFragment() {

    interface OnItemSelectedListener {
        fun onItemSelected(item: Route)
        fun onItemSelected(item: PlannedRoute)
        fun onRouteBlocked(item: Route)
        fun onRouteReported(item: Route)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skipped when a fragment is already showing, so a recreated view keeps it.
        if (showingFragment == null) replace(RoutesFragment(), 0, 0)
    }
}
