/*
 * Listeners on the one attached MapView feed the shared state here. Position updates store
 * latestLocation and re-centre the camera through followUser. Bearing updates feed later
 * heading-up frames. The animations listener tells the manager's own eases apart from any other
 * animation. Mode setters first change cameraMode, rideMode or navigationCameraMode, and
 * followCamera or showOverview then build the target that animate eases to.
 * enableLocationComponent has to run first: until a view is attached, each move only runs its
 * completion callback.
 */
package se.talrolor.garraro.data.managers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.animation.CameraAnimationsLifecycleListener
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorBearingChangedListener
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.navigation.core.directions.session.RoutesObserver

enum class CameraMode { NONE, FOLLOW, FOLLOW_WITH_HEADING }

enum class RideMode { NONE, TRACKING, NAVIGATING }

enum class NavigationCameraMode { FOLLOW, OVERVIEW, NONE }

/**
 * Keeps the user's latest position (from the map's location component) and moves the main map's
 * camera with it. In FOLLOW the camera centres on the user north up, in FOLLOW_WITH_HEADING turned
 * to the heading; the ride mode sets the zoom and tilt. While navigating with the navigation camera
 * it either follows the user (FOLLOW) or shows the whole route (OVERVIEW). A camera animation the
 * manager did not start ends the following.
 */
object UserCameraManager {
    /**
     * followCamera uses 16 for zoom while tracking, and 17 with a 45 degree pitch while
     * navigating.
     */
    private const val TRACKING_ZOOM = 16.0
    private const val NAVIGATION_ZOOM = 17.0
    private const val NAVIGATION_PITCH = 45.0
    private const val ANIMATION_DURATION = 1000L
    /**
     * Room around the route in the overview, in Mapbox's top, left, bottom, right order, so the
     * bottom keeps the most space.
     */
    private val OVERVIEW_PADDING = EdgeInsets(150.0, 100.0, 400.0, 100.0)

    /**
     * Not cleared when the view is released; TripPlannerManager builds its current-location
     * waypoint from it and has none while this is null.
     */
    var latestLocation: Point? = null
        private set

    var cameraMode = CameraMode.NONE
        private set

    var rideMode = RideMode.NONE
        private set

    var navigationCameraMode = NavigationCameraMode.NONE
        private set

    private var mapView: MapView? = null
    /**
     * 0.0 until the first bearing update; used as the camera bearing in every mode but FOLLOW.
     */
    private var latestBearing = 0.0
    /**
     * With fewer than two points the overview does not move.
     */
    private var routePoints: List<Point> = emptyList()
    /**
     * While this animator runs, position updates do not jump the camera.
     */
    private var ownAnimator: ValueAnimator? = null
    /**
     * True only during the easeTo call in animate, so only an animator reported inside that call
     * counts as the manager's own.
     */
    private var isStartingOwnAnimation = false

    private val positionListener = OnIndicatorPositionChangedListener { point ->
        latestLocation = point
        followUser()
    }

    private val bearingListener = OnIndicatorBearingChangedListener { bearing ->
        latestBearing = bearing
    }

    /**
     * A detach drops the view's listeners. A reattach restores them only if no other map view was
     * taken in meanwhile.
     */
    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (mapView == null && v is MapView) attachMapView(v)
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (mapView === v) releaseMapView()
        }
    }

    /**
     * Does not check for a previous view, so callers release the old one first or its listeners
     * stay registered.
     */
    private fun attachMapView(view: MapView) {
        mapView = view
        view.location.addOnIndicatorPositionChangedListener(positionListener)
        view.location.addOnIndicatorBearingChangedListener(bearingListener)
        view.camera.addCameraAnimationsLifecycleListener(cameraAnimationsLifecycleListener)
    }

    /**
     * Positions and modes stay, so following resumes once a view is attached again.
     */
    private fun releaseMapView() {
        val view = mapView ?: return
        view.location.removeOnIndicatorPositionChangedListener(positionListener)
        view.location.removeOnIndicatorBearingChangedListener(bearingListener)
        view.camera.removeCameraAnimationsLifecycleListener(cameraAnimationsLifecycleListener)
        mapView = null
        ownAnimator = null
    }

    /**
     * Any camera animator not started by animate ends following, setting both camera modes to
     * NONE.
     */
    val cameraAnimationsLifecycleListener = object : CameraAnimationsLifecycleListener {
        override fun onAnimatorStarting(animator: ValueAnimator) {
            if (isStartingOwnAnimation) {
                ownAnimator = animator
            } else {
                cameraMode = CameraMode.NONE
                if (navigationCameraMode != NavigationCameraMode.NONE) navigationCameraMode = NavigationCameraMode.NONE
            }
        }

        override fun onAnimatorCancelling(animator: ValueAnimator) = Unit

        override fun onAnimatorEnding(animator: ValueAnimator) = Unit
    }

    /**
     * Decoded with precision 6; with no route the points become empty, and an open overview is
     * fitted again.
     */
    val navigationCameraRoutesObserver = RoutesObserver { result ->
        routePoints = result.navigationRoutes.firstOrNull()?.directionsRoute?.geometry()
            ?.let { LineString.fromPolyline(it, 6).coordinates() }.orEmpty()
        if (navigationCameraMode == NavigationCameraMode.OVERVIEW) showOverview(null)
    }

    /**
     * Turns the location component on once location permission is granted, or asks for it.
     */
    fun enableLocationComponent(activity: Activity, mapView: MapView, permissionsManager: PermissionsManager) {
        // Without permission only the request is made, and the view is attached on a later call
        // once permission is granted.
        if (!PermissionsManager.areLocationPermissionsGranted(activity)) {
            permissionsManager.requestLocationPermissions(activity)
            return
        }
        // For a new view, the old view's attach listener and map listeners are dropped before the
        // new view is taken.
        if (this.mapView !== mapView) {
            this.mapView?.removeOnAttachStateChangeListener(attachStateListener)
            releaseMapView()
            attachMapView(mapView)
            // Removing first keeps the attach listener registered once if the same view comes
            // again.
            mapView.removeOnAttachStateChangeListener(attachStateListener)
            mapView.addOnAttachStateChangeListener(attachStateListener)
        }
        mapView.location.updateSettings { enabled = true }
    }

    fun changeCameraMode(mode: CameraMode, activity: Activity, onComplete: (() -> Unit)? = null) {
        cameraMode = mode
        // NONE also leaves the navigation camera, and the callback runs right away because nothing
        // moves.
        if (mode == CameraMode.NONE) {
            if (navigationCameraMode != NavigationCameraMode.NONE) navigationCameraMode = NavigationCameraMode.NONE
            onComplete?.invoke()
        } else {
            animateToUser(onComplete)
        }
    }

    /**
     * A null mode changes nothing and onDone is not called.
     */
    fun updateCameraOnConfigurationChange(activity: Activity, mode: CameraMode?, onDone: () -> Unit) {
        mode?.let { changeCameraMode(it, activity, onDone) }
    }

    fun setCameraForTracking(activity: Activity, onDone: () -> Unit) {
        // Ride mode is set first because followCamera reads it: zoom 16 and no tilt here, zoom 17
        // and pitch 45 when navigating.
        rideMode = RideMode.TRACKING
        changeCameraMode(CameraMode.FOLLOW_WITH_HEADING, activity, onDone)
    }

    fun setCameraForNavigation(activity: Activity, onDone: (() -> Unit)? = null) {
        rideMode = RideMode.NAVIGATING
        changeCameraMode(CameraMode.FOLLOW_WITH_HEADING, activity, onDone)
    }

    /**
     * Back to a free, flat camera outside any ride.
     */
    fun resetCameraToTrackingModeNone(activity: Activity) {
        rideMode = RideMode.NONE
        cameraMode = CameraMode.NONE
        // Only the pitch is reset; zoom, bearing and the navigation camera mode stay as they are.
        mapView?.getMapboxMap()?.setCamera(CameraOptions.Builder().pitch(0.0).build())
    }

    fun setupNavigationCamera(activity: Activity) {
        rideMode = RideMode.NAVIGATING
        setNavigationCameraMode(true) {}
    }

    fun removeNavigationCamera(activity: Activity) {
        // The camera stays where it is and cameraMode is untouched.
        navigationCameraMode = NavigationCameraMode.NONE
    }

    /**
     * true follows the user, false shows the whole route.
     */
    fun setNavigationCameraMode(enable: Boolean, onComplete: () -> Unit) {
        // With cameraMode NONE, navigationCameraMode alone carries following, and followCamera
        // turns the camera to the heading.
        cameraMode = CameraMode.NONE
        if (enable) {
            navigationCameraMode = NavigationCameraMode.FOLLOW
            animateToUser(onComplete)
        } else {
            navigationCameraMode = NavigationCameraMode.OVERVIEW
            showOverview(onComplete)
        }
    }

    private fun isFollowing() = cameraMode != CameraMode.NONE || navigationCameraMode == NavigationCameraMode.FOLLOW

    /**
     * Example: FOLLOW while tracking gives bearing 0, zoom 16 and pitch 0. Navigation FOLLOW gives
     * latestBearing, zoom 17 and pitch 45. Outside a ride the zoom stays unset, so the current
     * zoom is kept.
     */
    private fun followCamera(point: Point): CameraOptions {
        val navigating = rideMode == RideMode.NAVIGATING
        return CameraOptions.Builder()
            .center(point)
            .bearing(if (cameraMode == CameraMode.FOLLOW) 0.0 else latestBearing)
            .zoom(if (navigating) NAVIGATION_ZOOM else if (rideMode == RideMode.TRACKING) TRACKING_ZOOM else null)
            .pitch(if (navigating) NAVIGATION_PITCH else 0.0)
            .build()
    }

    private fun followUser() {
        val point = latestLocation ?: return
        // Skips while an own ease runs, so a position update does not cut it short; otherwise the
        // camera jumps without animation.
        if (!isFollowing() || ownAnimator?.isRunning == true) return
        mapView?.getMapboxMap()?.setCamera(followCamera(point))
    }

    private fun animateToUser(onComplete: (() -> Unit)?) {
        val point = latestLocation
        // Without a known position, or below without a map, the callback still runs, so callers
        // are not left waiting.
        if (point == null) {
            onComplete?.invoke()
            return
        }
        animate(followCamera(point), onComplete)
    }

    private fun showOverview(onComplete: (() -> Unit)?) {
        val mapboxMap = mapView?.getMapboxMap()
        if (mapboxMap == null || routePoints.size < 2) {
            onComplete?.invoke()
            return
        }
        animate(mapboxMap.cameraForCoordinates(routePoints, OVERVIEW_PADDING, 0.0, 0.0), onComplete)
    }

    private fun animate(cameraOptions: CameraOptions, onComplete: (() -> Unit)?) {
        val mapboxMap = mapView?.getMapboxMap()
        if (mapboxMap == null) {
            onComplete?.invoke()
            return
        }
        // Set around easeTo so cameraAnimationsLifecycleListener records this ease instead of
        // ending following.
        isStartingOwnAnimation = true
        mapboxMap.easeTo(
            cameraOptions,
            MapAnimationOptions.Builder().duration(ANIMATION_DURATION).animatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onComplete?.invoke()
                }
            }).build()
        )
        isStartingOwnAnimation = false
    }
}
