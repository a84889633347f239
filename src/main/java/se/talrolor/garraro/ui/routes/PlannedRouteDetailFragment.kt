package se.talrolor.garraro.ui.routes

import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource
import se.talrolor.garraro.data.services.MapboxRouteRequesterService

@AndroidEntryPoint
class PlannedRouteDetailFragment : Hilt_PlannedRouteDetailFragment() {

    @Inject
    lateinit var mapboxRouteRequesterService: MapboxRouteRequesterService

    @Inject
    lateinit var customRoutingApi: CustomRoutingDataSource

    companion object {
        private const val MODE = "mode"
        private const val OPEN_AS_MODAL = "openAsModal"

        fun newInstance(mode: RouteDetailMode, openAsModal: Boolean = false) = PlannedRouteDetailFragment().apply {
            arguments = bundleOf(MODE to mode, OPEN_AS_MODAL to openAsModal)
        }
    }
}
