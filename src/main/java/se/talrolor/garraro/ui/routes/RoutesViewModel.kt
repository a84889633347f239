package se.talrolor.garraro.ui.routes

import androidx.lifecycle.ViewModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route

/**
 * The route or planned route whose details are open; the detail screens read it from here.
 */
class RoutesViewModel : ViewModel() {
    private var selectedRoute: Route? = null
    private var selectedPlannedRoute: PlannedRoute? = null

    val route: Route? get() = selectedRoute
    val plannedRoute: PlannedRoute? get() = selectedPlannedRoute

    fun setRoute(route: Route) {
        selectedRoute = route
    }

    fun setPlannedRoute(plannedRoute: PlannedRoute) {
        selectedPlannedRoute = plannedRoute
    }
}
