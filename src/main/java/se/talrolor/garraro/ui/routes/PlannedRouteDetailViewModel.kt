package se.talrolor.garraro.ui.routes

import androidx.lifecycle.ViewModel
import com.google.firebase.Timestamp
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.PlannedRoute

@HiltViewModel
class PlannedRouteDetailViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
) : ViewModel() {

    /**
     * The planned route the preview edits, null for a new one.
     */
    val editedPlannedRouteId: String?
        get() = tripPlannerManager.routeSettings.value.plannedRouteId

    /**
     * The previewed route as the signed-in rider's planned route, before it has a name and a start; null while no
     * route is previewed.
     */
    fun previewedPlannedRoute(): PlannedRoute? {
        val routePreview = (tripPlannerManager.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)
            ?.routePreview ?: return null
        return PlannedRoute(
            editedPlannedRouteId,
            AuthManager.getCurrentUser()?.uid ?: return null,
            "",
            routePreview.duration.toLong(),
            null,
            tripPlannerManager.routeSettings.value.waypoints.filter { it.location != null },
        )
    }

    /**
     * Writes the previewed route under the name and start: a new document of v3_plannedRoutes, or the edited one.
     * The callback gets whether it was written.
     */
    fun savePlannedRoute(name: String, startTimestamp: Timestamp, callback: (Boolean) -> Unit) {
        val route = previewedPlannedRoute() ?: return callback(false)
        val document = route.id?.let { FirestoreManager.getPlannedRouteRef(it) } ?: FirestoreManager.plannedRouteCollection.document()
        document.set(PlannedRoute(document.id, route.userId, name, route.duration, startTimestamp, route.waypoints).getSaveData())
            .addOnCompleteListener { callback(it.isSuccessful) }
    }
}
