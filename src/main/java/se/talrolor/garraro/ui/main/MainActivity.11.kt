package se.talrolor.garraro.ui.main

import android.location.Location
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.bindgen.Expected
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.addOnRotateListener
import com.mapbox.maps.plugin.gestures.addOnScaleListener
import com.mapbox.navigation.base.route.RouterOrigin
import com.mapbox.navigation.base.route.toNavigationRoute
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowView
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.RouteArrowOptions
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.utils.getRoadLabelLayerId
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.NavigationFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

/**
 * Activity that owns the map, the listener lists attached to it and the Mapbox navigation session,
 * and serves as the callback target for the fragments hosted in mainAdapter.
 */
@AndroidEntryPoint
class MainActivity : FragmentActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener, RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener, FindFriendListener, HasUpdateCallback, SetSubscribeListener,
    HoldsProfileImage, ImagePickedHandler, LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    private lateinit var mainAdapter: MainAdapter

    /**
     * Wrapped in Lazy, so the MapboxNavigation instance is only obtained on the first get() call.
     */
    @Inject
    lateinit var mapboxNavigation: Lazy<MapboxNavigation>

    //map
    private val cameraTrackingListeners = ArrayList<OnCameraChangeListener>()
    private val cameraMoveListeners = ArrayList<OnMoveListener>()
    private val cameraZoomListeners = ArrayList<OnScaleListener>()
    private val rotateListeners = ArrayList<OnRotateListener>()
    lateinit var mapBoxMap: MapboxMap
    lateinit var mapViewModel: MapViewModel
    private var routeProgressObserver: RouteProgressObserver? = null
    private var bannerInstructionObserver: BannerInstructionsObserver? = null
    private var voiceInstructionsObserver: VoiceInstructionsObserver? = null
    private var offRouteObserver: OffRouteObserver? = null
    private var navigationLocationObserver: LocationObserver? = null
    private var routeArrowView: MapboxRouteArrowView? = null

    var isInNavigationMode: Boolean = false


    override fun openBottomSheet(bottomSheetFragment: BottomSheetFragment, fullHeight: Boolean) {

        // Work runs off the main thread so that waiting for the map-covering animation does not
        // block the UI. If there is no current map-communicating fragment, the wait is skipped.
        CoroutineScope(Dispatchers.Default).launch {
            // wait until the map covering UI is no longer animating
            getCurrentMapCommunicatingFragment()?.isAnimatingMapCoveringUI?.first { !(it) }

            // The camera mode button is refreshed only once the sheet is fully gone, not when
            // dismissal starts.
            bottomSheetFragment.setOnDismiss {
                //gets called when the fragment is fully dismissed
                updateCameraModeButton()
            }
            autoRecenterTimerStateMachine
                .transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)

            // Dismissing the MC and showing the sheet are fragment operations, so they are
            // switched back to the main dispatcher.
            launch(Dispatchers.Main) {
                getCurrentMapCommunicatingFragment()?.dismissMC()

                bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            }
        }
    }


    private fun setRotateListeners(){
        rotateListeners.forEach { rotateListener ->
            mapBoxMap.addOnRotateListener(rotateListener)
        }
    }

    private fun setCameraMoveListeners() {

        cameraMoveListeners.forEach { moveListener ->
            mapBoxMap.addOnMoveListener(moveListener)
        }
    }

    private fun setCameraListeners() {

        cameraTrackingListeners.forEach { cameraChangeListener ->
            mapBoxMap.addOnCameraChangeListener(cameraChangeListener)
        }
    }

    private fun setCameraZoomListeners() {

        cameraZoomListeners.forEach { scaleListener ->
            mapBoxMap.addOnScaleListener(scaleListener)
        }

    }




    fun updateCameraModeButton() {
        getCurrentMapCommunicatingFragment()?.updateNavigateButton()
    }

    /**
     * Centers Camera for Navigation in the mode given by CameraAngleSetting.
     * Also transitions the recenter state machines once the user is recentered.
     */
    private fun centerCameraForNavigation() {
        // While tracking is paused, the camera is left alone and neither state machine is told the
        // user was recentered.
        if (trackingStateMachine.currentState.value == TrackingState.PAUSED) {
            return
        }
        when (mapSettingsRepository.cameraAngleSetting) {
            // The state machines move to the recentered state only inside the callback, that is,
            // once the camera has actually settled. Both settings follow this rule.
            CameraAngleSetting.CLASSIC -> UserCameraManager.setCameraForNavigation(this) {
                autoRecenterTimerStateMachine
                    .transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                recenterButtonUIStateMachine
                    .transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            }
            CameraAngleSetting.DYNAMIC -> UserCameraManager.setNavigationCameraMode(true) {
                autoRecenterTimerStateMachine
                    .transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                recenterButtonUIStateMachine
                    .transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            }
        }

        (mainAdapter.fragments[2] as RootFragment).showingFragment.let { fragment ->
            var navFragment: NavigationFragment? = null
            // Only a NavigationFragment shown in the tab at adapter index 2 gets its button
            // refreshed. That entry must be a RootFragment, or the cast above throws.
            if (fragment is NavigationFragment) {
                navFragment = fragment
            }
            navFragment?.updateNavigateButton()
        }
    }

    private fun unregisterMapboxNavigationObservers() {
        // Guards the lateinit field so this can run before injection without throwing.
        if (this::mapboxNavigation.isInitialized) {
            routeProgressObserver?.let {
                mapboxNavigation.get()?.unregisterRouteProgressObserver(it)
                // Each field is cleared after unregistering, so a repeated call unregisters
                // nothing twice.
                routeProgressObserver = null
            }
            bannerInstructionObserver?.let {
                mapboxNavigation.get()?.unregisterBannerInstructionsObserver(it)
                bannerInstructionObserver = null
            }
            voiceInstructionsObserver?.let {
                mapboxNavigation.get()?.unregisterVoiceInstructionsObserver(it)
                voiceInstructionsObserver = null
            }
            navigationLocationObserver?.let {
                mapboxNavigation.get()?.unregisterLocationObserver(it)
                navigationLocationObserver = null
            }
            offRouteObserver?.let {
                mapboxNavigation.get()?.unregisterOffRouteObserver(it)
                offRouteObserver = null
            }
            // The camera routes observer is removed on every call, even when no observer fields
            // are set.
            mapboxNavigation.get()?.unregisterRoutesObserver(UserCameraManager.navigationCameraRoutesObserver)
        }
    }

    override fun startNavigation(
        routeProgressObserver: RouteProgressObserver,
        bannerInstructionObserver: BannerInstructionsObserver,
        voiceInstructionsObserver: VoiceInstructionsObserver,
        adjustCamera: Boolean,
        locationObserver: LocationObserver,
        offRouteObserver: OffRouteObserver
    ) {
        // Any exception here is swallowed. Steps that already ran, such as the navigation mode
        // flag and line styles, stay applied even if the session never starts.
        try {
            if (adjustCamera) {
                when (mapSettingsRepository.cameraAngleSetting) {
                    CameraAngleSetting.CLASSIC -> {
                        UserCameraManager.setCameraForNavigation(this)
                    }
                    CameraAngleSetting.DYNAMIC -> {
                        UserCameraManager.setupNavigationCamera(this)
                    }
                }
            }

            // Arrows are placed above the road label layer from the current style.
            routeArrowView = MapboxRouteArrowView(
                RouteArrowOptions
                    .Builder(this)
                    .withAboveLayerId(
                        getRoadLabelLayerId(mapBoxMap.style)
                    )
                    .build()
            )

            // The mode flag and line styles change before checking for a route. They are set even
            // when no trip session is started below.
            isInNavigationMode = true
            mapManager.updateLineStylesForNavigation(true)

            // clear any observers that are still registered
            unregisterMapboxNavigationObservers()

            // set new observers
            this.routeProgressObserver = routeProgressObserver
            // The previous observers were unregistered above while these fields still held them.
            // Assigning the new ones before that call would leave the old ones registered with no
            // reference left to remove them.
            this.bannerInstructionObserver = bannerInstructionObserver
            this.voiceInstructionsObserver = voiceInstructionsObserver
            this.offRouteObserver = offRouteObserver
            // A wrapper is stored instead of locationObserver itself. Because the wrapper is what
            // gets registered, it is also the instance that unregisterMapboxNavigationObservers
            // removes.
            navigationLocationObserver = object : LocationObserver {
                override fun onNewRawLocation(rawLocation: Location) {
                    locationObserver.onNewRawLocation(rawLocation)
                }

                override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult) {
                    locationObserver.onNewLocationMatcherResult(locationMatcherResult)
                }
            }

            (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)
                ?.routePreview
                ?.directionsRoute?.let {
                        // Navigation starts only when the route preview state is Success and has a
                        // directions route. In every other case, nothing is registered and no trip
                        // session starts.
                        it.toNavigationRoute(RouterOrigin.Custom())?.let { navigationRoute ->
                            mapboxNavigation.get()?.let { mapboxNavigation ->
                            mapboxNavigation.setNavigationRoutes(listOf(navigationRoute))
                            //null disables rerouting
                            mapboxNavigation.setRerouteController(null)

                            //register the navigation observers and start the trip session
                            mapboxNavigation.let { mapboxNav ->
                                mapboxNav.registerRouteProgressObserver(routeProgressObserver)
                                mapboxNav.registerBannerInstructionsObserver(bannerInstructionObserver)
                                mapboxNav.registerVoiceInstructionsObserver(voiceInstructionsObserver)
                                mapboxNav.registerOffRouteObserver(offRouteObserver)
                                mapboxNav.registerRoutesObserver(UserCameraManager.navigationCameraRoutesObserver)
                                // Non-null here, since it was assigned a few lines above.
                                mapboxNav.registerLocationObserver(navigationLocationObserver!!)
                                // All observers are registered before the session starts, so they
                                // see its first updates.
                                mapboxNav.startTripSession()
                            }
                        }
                    }
                }
        } catch (exception: Exception) {
            // failures while starting navigation are ignored
        }
    }


    override fun updateRouteArrowOnRouteProgress(
        routeArrow: Expected<InvalidPointError, UpdateManeuverArrowValue>
    ) {
        // Nothing is rendered while the style is not loaded, or before startNavigation has created
        // routeArrowView.
        val style = mapBoxMap.style ?: return
        routeArrowView?.renderManeuverUpdate(style, routeArrow)
    }

    override fun clearRouteArrows(clearValue: ClearArrowsValue) {
        val style = mapBoxMap.style ?: return
        routeArrowView?.render(style, clearValue)
    }
}
