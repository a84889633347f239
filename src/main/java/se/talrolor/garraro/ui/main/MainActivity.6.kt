package se.talrolor.garraro.ui.main

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.addOnRotateListener
import com.mapbox.maps.plugin.gestures.addOnScaleListener
import com.mapbox.maps.plugin.gestures.removeOnMoveListener
import com.mapbox.maps.plugin.gestures.removeOnRotateListener
import com.mapbox.maps.plugin.gestures.removeOnScaleListener
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.turf.TurfMeasurement
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.animateToUser
import se.talrolor.garraro.data.utils.getUserHashNeighborsAndCenter
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import androidx.lifecycle.LifecycleObserver

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener, RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator, PhoneCallHandler,
    HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener,
    HoldsProfileImage, ImagePickedHandler, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    /**
     * Reading this before mapBoxMap is assigned throws UninitializedPropertyAccessException.
     */
    override val currentZoomLevel: Double
        get() = mapBoxMap.cameraState.zoom

    lateinit var mapViewModel: MapViewModel

    @Inject
    lateinit var mapboxNavigation: Lazy<MapboxNavigation>

    /**
     * Set only while a composite search result animation is running.
     */
    var isAnimatingToSearchResult = false

    // Listeners registered before the map is ready are kept here
    private val rotateListeners = ArrayList<OnRotateListener>()
    private val cameraMoveListeners = ArrayList<OnMoveListener>()
    private val cameraTrackingListeners = ArrayList<OnCameraChangeListener>()
    private val cameraZoomListeners = ArrayList<OnScaleListener>()

    private fun animateCameraToLocationResult(mapSearchResult: MapSearchResult.LocationResult) {
        val configuration = resources.configuration
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val paddingLeft = getSizeInDp(this, if (isLandscape) 48 else 240)
        val paddingRight = getSizeInDp(this, if (isLandscape) 96 else 128)
        val paddingBottom = getSizeInDp(this, 56)
        // Padding depends on orientation: landscape uses 48 and 96, portrait uses 240 and 128, and
        // both share 56 for the bottom value.
        val padding = EdgeInsets(
            paddingRight.toDouble(), paddingBottom.toDouble(),
            paddingLeft.toDouble(), paddingBottom.toDouble()
        )

        // A composite result frames all of its coordinates at once. The current bearing and pitch
        // are kept, so only the centre and zoom change.
        if (mapSearchResult.isComposite) {
            val cameraOptions = mapBoxMap.cameraForCoordinates(
                mapSearchResult.searchLocationResults.map { it.coordinate.toPoint() },
                padding,
                mapBoxMap.cameraState.bearing,
                mapBoxMap.cameraState.pitch
            )
            // Runs the mode change and animation on the UI thread. This means the method can be
            // called from another thread.
            runOnUiThread {
                UserCameraManager.changeCameraMode(CameraMode.NONE, this)
                updateCameraModeButton()
                // The flag is cleared on both cancel and end, so an interrupted animation never
                // leaves it set.
                isAnimatingToSearchResult = true
                animateMapEaseTo(
                    cameraOptions = cameraOptions,
                    duration = 700L,
                    onAnimationCancel = { isAnimatingToSearchResult = false },
                    onAnimationEnd = { isAnimatingToSearchResult = false }
                )
            }
        } else {
            // An empty result list leaves the camera where it is.
            val locationResult =
                mapSearchResult.searchLocationResults.firstOrNull() ?: return
            animateCameraToSearchResultPoint(
                point = locationResult.coordinate.toPoint(),
                padding = padding,
                boundingBox = locationResult.boundingBox
            )
        }
    }

    private fun animateToPlaceSearchResult(mapSearchResult: MapSearchResult.PlaceResult) {
        // Only the bottom inset is set, to half the bottom sheet's peek height for the current
        // orientation.
        animateCameraToSearchResultPoint(
            mapSearchResult.place.location.toPoint(),
            EdgeInsets(
                0.0,
                0.0,
                getSizeInDp(
                    this,
                    PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
                ).toDouble(),
                0.0
            )
        )
    }

    /**
     * Tracking is switched off before the camera jumps. Otherwise the new position would compete
     * with the tracking mode.
     */
    override fun setCameraOptions(cameraOptions: CameraOptions) {
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()
        mapBoxMap.setCamera(cameraOptions)
        // Both state machines are told the camera is now NONE. setCamera does not animate, so the
        // viewport is settled straight away.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE)
        recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
        onViewportSettled()
    }

    override val mainMapCameraState: CameraState
        get() = mapBoxMap.cameraState

    var isInNavigationMode = false
    private var isInTrackingMode = false

    /**
     * A null LiveData value counts as false.
     */
    override fun getIsInTrackingOrFollowRouteLine(): Boolean {
        if (isInTrackingMode) return true
        return mapViewModel.shouldShowRemoveBtn.value == true
    }

    override fun getIsInNavigation(): Boolean {
        return isInNavigationMode
    }

    lateinit var mapBoxMap: MapboxMap
    /**
     * Waypoint naming is turned off before the user's location is added as the start.
     */
    override fun addUserLocationWaypointAsStart() {
        shouldSetWaypointNames = false
        mapViewModel.addStartWaypointToRoutePreview(currentUserLocationWaypoint)
    }

    override fun getUserNeighborsAndCenter(precision: Int): ArrayList<String> {
        return getUserHashNeighborsAndCenter(precision)
    }

    private var shouldSetWaypointNames = false

    /**
     * Returns null when there is no latest location or the list is empty. Sorting by distance to
     * the user costs O(n log n), where a single pass would find the minimum in O(n).
     */
    private fun getClosestCoordinate(coordinates: ArrayList<Point>): Point? {
        return UserCameraManager.latestLocation?.let {
            coordinates.sortedBy { point -> TurfMeasurement.distance(it, point) }.firstOrNull()
        }
    }

    /**
     * Until mapBoxMap is assigned, the listener is only queued in rotateListeners. The same rule
     * applies to the other set/remove pairs below.
     */
    override fun setRotationListener(listener: OnRotateListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnRotateListener(listener)
        } else {
            rotateListeners.add(listener)
        }
    }

    override fun setCameraMoveListener(listener: OnMoveListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnMoveListener(listener)
        } else {
            cameraMoveListeners.add(listener)
        }
    }

    override fun setCameraTrackingListener(listener: OnCameraChangeListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnCameraChangeListener(listener)
        } else {
            cameraTrackingListeners.add(listener)
        }
    }

    override fun setCameraZoomListener(listener: OnScaleListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnScaleListener(listener)
        } else {
            cameraZoomListeners.add(listener)
        }
    }

    /**
     * Before the map exists, removing only drops the listener from the queue.
     */
    override fun removeCameraZoomListener(listener: OnScaleListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnScaleListener(listener)
        } else {
            cameraZoomListeners.remove(listener)
        }
    }

    override fun removeCameraMoveListener(listener: OnMoveListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnMoveListener(listener)
        } else {
            cameraMoveListeners.remove(listener)
        }
    }

    override fun removeRotationListener(listener: OnRotateListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnRotateListener(listener)
        } else {
            rotateListeners.remove(listener)
        }
    }

    override fun removeCameraTrackingListener(listener: OnCameraChangeListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnCameraChangeListener(listener)
        } else {
            cameraTrackingListeners.remove(listener)
        }
    }

    override fun goToUser() {
        mapBoxMap.animateToUser(1000)
    }

    override fun finishNavigationMode() {
        // Navigation teardown runs in this order: stop the trip session, clear the route, then
        // unregister observers.
        if (::mapboxNavigation.isInitialized) {
            mapboxNavigation.get()?.stopTripSession()
            clearRoute()
            unregisterMapboxNavigationObservers()
        }
        // The camera is reset only when the map is assigned and the location component is enabled.
        if (::mapBoxMap.isInitialized) {
            if (binding.mapview.location.enabled) {
                UserCameraManager.resetCameraToTrackingModeNone(this)
                UserCameraManager.removeNavigationCamera(this)
            }
        }
    }

    override fun toggleNavigationCamera(active: Boolean) {
        // The navigation camera is removed unless navigation is active and the request is to
        // activate it. If navigation is on but inactive is requested, the camera falls back to
        // setCameraForNavigation.
        if (!isInNavigationMode || !active) {
            UserCameraManager.removeNavigationCamera(this)
            if (isInNavigationMode) {
                UserCameraManager.setCameraForNavigation(this)
            }
        } else {
            UserCameraManager.setupNavigationCamera(this)
        }
        // The button is refreshed in every branch so it matches the camera mode.
        updateCameraModeButton()
    }

    override fun hasDrivableRoute(): Boolean {
        // Loading, error and null preview states all count as having no drivable route.
        return mapViewModel.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success
    }

}
