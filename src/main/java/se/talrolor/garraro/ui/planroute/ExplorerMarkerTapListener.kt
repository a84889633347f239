/*
 * Forwards each tapped explorer POI marker to the fragment's view model, acting as a plain
 * function value for marker callbacks.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.managers.ExplorerPoiMarker

internal class ExplorerMarkerTapListener(private val fragment: PreviewRouteFragment) : (ExplorerPoiMarker) -> Unit {
    override fun invoke(it: ExplorerPoiMarker) {
        fragment.viewModel.explorerMarkerTapped(it)
    }
}
