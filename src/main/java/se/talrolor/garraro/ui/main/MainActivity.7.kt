package se.talrolor.garraro.ui.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.geojson.LineString
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.currentBuildTrack
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(),
    PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator,
    MapCommunicator,
    PhoneCallHandler,
    HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener,
    HasUpdateCallback,
    SetSubscribeListener,
    HoldsProfileImage,
    ImagePickedHandler,
    LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    var isInNavigationMode = false
    /* Mapbox */
    private lateinit var polygonAnnotationManager: PolygonAnnotationManager

    private lateinit var mapViewModel: MapViewModel

    /**
     * mapViewModel must be assigned before this runs, or the first access throws.
     */
    private fun setupRouteListeners() {
        CoroutineScope(Dispatchers.Default).launch {
            // collectLatest cancels the previous collector block when a newer route preview state
            // arrives.
            mapViewModel.routePreviewState.collectLatest(
                routePreviewCollector(this, this@MainActivity)
            )
        }

        CoroutineScope(Dispatchers.Default).launch {
            mapViewModel.routeSettings.collectLatest(
                routeSettingsCollector(this@MainActivity, this)
            )
        }

        mapViewModel.polylineForCamera.asLiveData().observe(this) { polyline ->
            if (isInNavigationMode) {
                return@observe
            }
            polyline?.let {
                // The polyline is decoded at precision 6 (coordinates scaled by 1e6). Decoding it
                // at the default precision of 5 would put every point ten times off.
                val polyLine = LineString.fromPolyline(it, 6)
                fitCameraToRoute(
                    ArrayList(polyLine.coordinates())
                )
            }
        }

        // Hazard polygons are only drawn on debug and fish builds
        if (currentBuildTrack == BuildTrack.DEBUG || currentBuildTrack == BuildTrack.FISH) {
            mapViewModel.getHazardPolygons().observe(this) { hzPolygons ->
                if (!::polygonAnnotationManager.isInitialized) {
                    return@observe
                }
                polygonAnnotationManager.run {
                    // Clearing first stops the polygons from earlier emissions piling up under the
                    // new set.
                    deleteAll()
                    hzPolygons?.forEach { polygon ->
                        polygonAnnotationManager.run {
                            create(
                                PolygonAnnotationOptions()
                                    .withGeometry(polygon)
                                    .withFillColor(
                                        RiderStateMachine.currentState.value.run {
                                            // This when is an expression, so a new RiderState
                                            // value will not compile until it gets a colour here.
                                            when (this) {
                                                RiderState.STATIONARY -> getColor(
                                                    R.color.systemGray
                                                )
                                                RiderState.RIDING -> getColor(R.color.colorPrimary)
                                            }
                                        }
                                    ).withFillOpacity(0.2)
                            )
                        }
                    }
                }
            }
        }

    }
}
