package se.talrolor.garraro.ui.main

import android.animation.Animator
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.preference.PreferenceManager
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.plugin.animation.MapAnimationOptions.Companion.mapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.toCameraOptions
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.getUserLocation
import se.talrolor.garraro.data.utils.rotateCamera
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapCommunicatingFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.socialfeed.SocialFeedFragment

/**
 * Hosts the five tab fragments in binding.viewPager and implements the callback interfaces those
 * fragments use to reach the map, camera and user data.
 */
@AndroidEntryPoint
class MainActivity :
    AppCompatActivity(),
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

    private lateinit var mainAdapter: MainAdapter

    private lateinit var firestoreViewModel: FirestoreViewModel
    private lateinit var activityViewModel: ActivityFeedViewModel

    var isInNavigationMode = false
    private var isInTrackingMode = false
    var isAnimatingToSearchResult = false

    lateinit var mapBoxMap: MapboxMap

    private fun savePreferences(user: UserModel) {
        val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        editor.putString(DistanceUnit.sharedPrefKey, user.distanceUnit)
        // commit() writes synchronously and its success result is ignored.
        editor.commit()
    }

    private fun hideActionBar() {
        supportActionBar?.hide()
    }

    override fun getMapRotation(): Double = mapBoxMap.cameraState.bearing

    override fun setMapRotation() {
        if (isInNavigationMode) {
            UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        }
        // Turns the bearing back to 0.0 (north up) over 1000; camera mode is cleared first when in
        // navigation mode.
        mapBoxMap.rotateCamera(1000, 0.0)
        updateCameraModeButton()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Force tab recreation by switching away and back to the current tab
        val currentPosition = binding.viewPager.currentItem
        // Changes the page to 0 and back without animation to force tab recreation. If the current
        // page is already 0, both calls target the same page.
        binding.viewPager.setCurrentItem(0, false) // Reset to first tab
        binding.viewPager.setCurrentItem(currentPosition, false)

        // Recalculate camera settings for the current device orientation
        val modeToUse = if (isInNavigationMode || isInTrackingMode) {
            CameraMode.FOLLOW_WITH_HEADING
        } else {
            null
        }

        // Don't move camera if auto recenter is blocked
        if (shouldBlockAutoRecenter()) {
            return
        }

        UserCameraManager.updateCameraOnConfigurationChange(this, modeToUse) {
            // Runs once the camera is updated, so both recenter state machines and the navigate
            // button match the recentered camera.
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            getCurrentMapCommunicatingFragment()?.updateNavigateButton()
        }
    }

    private fun setupLoadingScreen() {
        // Consumes every touch so views under the loading screen get no input while it shows.
        binding.loadingScreen.root.setOnTouchListener { _, _ ->
            true
        }
    }

    private fun initBottomBar() {
        binding.bottomBar.selectedItemId = R.id.mapTab
        binding.bottomBar.setOnItemSelectedListener { item ->
            // Bottom bar is disabled during tracking
            if (trackingStateMachine.isTracking) {
                // Returning false leaves the previous tab selected.
                return@setOnItemSelectedListener false
            }
            when (item.itemId) {
                R.id.dealTab -> {
                    // Tab positions must match the page order: 0 deals, 1 routes, 2 map, 3
                    // friends, 4 profile. Index 2 is assumed by getCurrentMapCommunicatingFragment
                    // and indices 0 and 3 by the badges.
                    binding.viewPager.setCurrentItem(0, false)
                }
                R.id.routeTab -> {
                    binding.viewPager.setCurrentItem(1, false)
                }
                R.id.mapTab -> {
                    binding.viewPager.setCurrentItem(2, false)
                }
                R.id.friendsTab -> {
                    binding.viewPager.setCurrentItem(3, false)
                }
                R.id.profileTab -> {
                    binding.viewPager.setCurrentItem(4, false)
                }
                else -> return@setOnItemSelectedListener false
            }
            return@setOnItemSelectedListener true
        }
        binding.bottomBar.setOnItemReselectedListener {
            // Scroll social feed to top when reselecting the tab
            val currentFragment = getCurrentRootFragment()
            if (currentFragment is SocialFeedFragment) {
                currentFragment.scrollToTop()
            }
        }
        setupTabBadges()
    }

    private fun setupTabBadges() {
        addBadgeToTabAt(3)
        addBadgeToTabAt(0)
        firestoreViewModel.getBadgeCount().observe(this) {
            updateTabBadgeAt(3, it)
        }
        activityViewModel.getBadgeCount().observe(this) {
            updateTabBadgeAt(0, it)
        }
    }

    override val currentUserLocationWaypoint: WaypointModel
        get() = WaypointModel(getString(R.string.current_location), getUserPosition())

    fun getCurrentMapCommunicatingFragment(): MapCommunicatingFragment? {
        // childFragmentManager throws on a fragment that is not added, so this returns null
        // instead.
        if (!(mainAdapter.fragments[2] as RootFragment).isAdded) {
            return null
        }
        val fm = (mainAdapter.fragments[2] as RootFragment).childFragmentManager
        // The first MapCommunicatingFragment in the map tab's child stack is returned.
        for (frag in fm.fragments) {
            if (frag is MapCommunicatingFragment) {
                return frag
            }
        }
        return null
    }

    override fun getUserPosition(): Point {
        return UserCameraManager.latestLocation
    }

    override fun getCenterPoint(
        offsetX: Double,
        offsetY: Double
    ): Point {
        val cameraState = mapBoxMap.cameraState
        val centerCoordinate = cameraState.center
        // Shifts the screen center by a pixel offset. With offsetY = 200, the result is the
        // coordinate 200 px below the center.
        val pixel = mapBoxMap.pixelForCoordinate(centerCoordinate)
        val coordinate = mapBoxMap.coordinateForPixel(
            ScreenCoordinate(pixel.x + offsetX, pixel.y + offsetY)
        )
        return coordinate
    }

    override fun getCoordinateForPixel(
        x: Double,
        y: Double
    ): Point {
        return mapBoxMap.coordinateForPixel(
            ScreenCoordinate(
                x,
                y
            )
        )
    }

    override fun animateCameraToPoint(
        point: Point,
        padding: EdgeInsets,
        duration: Long,
        onEndCallback: (() -> Unit)?
    ) {
        // Copies the current camera so zoom, bearing and pitch are kept; only center and padding
        // change.
        val newCameraOptions = mapBoxMap.cameraState.toCameraOptions().toBuilder()
            .center(point)
            .padding(padding)

        // Camera mode is set to NONE so a follow mode does not pull the camera back to the user
        // during the animation.
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()

        animateMapEaseTo(
            newCameraOptions.build(),
            duration,
            interruptListener = { onEndCallback?.invoke() }
        )
    }

    private fun animateCameraToSearchResultPoint(
        point: Point,
        padding: EdgeInsets,
        boundingBox: BoundingBox? = null
    ) {
        // Cleared in both onAnimationCancel and onAnimationEnd.
        this.isAnimatingToSearchResult = true
        // Find appropriate zoom for search result using bounding box
        val geometryZoom: Double? = if (boundingBox != null) {
            // Only the zoom that fits the box is used, with bearing and pitch 0. The camera is
            // still centered on point, not on the box center.
            val cameraBounds = mapBoxMap.cameraForCoordinateBounds(
                CoordinateBounds(boundingBox.southwest(), boundingBox.northeast()),
                padding,
                0.0,
                0.0
            )
            cameraBounds.zoom
        } else {
            null
        }
        // Zoom 12.0 is used when no bounding box is given, such as for the user location and
        // favorites.
        val resolvedZoom = geometryZoom ?: 12.0

        val newCameraOptions = mapBoxMap.cameraState.toCameraOptions().toBuilder()
            .center(point)
            .padding(padding)
            .zoom(resolvedZoom)

        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()

        mapBoxMap.flyTo(
            newCameraOptions.build(),
            mapAnimationOptions {
                duration(700)
                animatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                        isAnimatingToSearchResult = false
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        isAnimatingToSearchResult = false
                        // Runs only when the flight completes, not when it is cancelled.
                        onViewportSettled()
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        )
    }

    private fun animateCameraToMapSearchResult(mapSearchResult: MapSearchResult) {
        // EdgeInsets is top, left, bottom, right. The 400 bottom inset places the target above the
        // lower part of the screen.
        val padding = EdgeInsets(100.0, 100.0, 400.0, 100.0)
        when (mapSearchResult) {
            is MapSearchResult.UserLocationResult -> {
                // Without a known user location, nothing is animated.
                val destinationPoint = getUserLocation() ?: return
                animateCameraToSearchResultPoint(destinationPoint, padding)
            }
            is MapSearchResult.LocationResult -> {
                animateCameraToLocationResult(mapSearchResult)
            }
            is MapSearchResult.FavoriteResult -> {
                // Favorite already has a waypoint with coordinates
                val destinationPoint = mapSearchResult.favoriteLocation.waypointModel?.location ?: return
                animateCameraToSearchResultPoint(destinationPoint, padding)
            }
            is MapSearchResult.PlaceResult -> {
                animateToPlaceSearchResult(mapSearchResult)
            }
            is MapSearchResult.SegmentResult -> {}
        }
    }
}
