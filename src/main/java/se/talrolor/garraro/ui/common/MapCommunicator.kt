/*
 * Declares the map and navigation operations that UI code calls through an interface: mode and
 * position queries, camera moves and listeners, route drawing and previews, and the start of
 * guidance. Camera, scale, move and rotate listeners are registered and removed in pairs, so a
 * caller keeps the instance it added in order to remove it later. The default arguments declared
 * here (a null point list, fromDelayedJob false, zero padding) bind every implementation, because
 * a Kotlin override cannot redeclare them.
 */
package se.talrolor.garraro.ui.common

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route

interface MapCommunicator {
    fun getIsInNavigation(): Boolean
    fun getIsInTrackingOrFollowRouteLine(): Boolean
    fun hasDrivableRoute(): Boolean
    /**
     * The hash may be null, so callers must handle a missing value. The neighbor list below is
     * never null. Both take the same precision argument.
     */
    fun getUserPositionHash(precision: Int): String?
    fun getUserNeighborsAndCenter(precision: Int): ArrayList<String>
    fun setIsInTrackingMode(enable: Boolean)
    fun setIsInNavigationMode(enable: Boolean)
    fun addUserLocationWaypointAsStart()
    fun getCenterPoint(offsetX: Double, offsetY: Double): Point
    fun goToUser()
    fun finishNavigationMode()
    fun drawTrackingRoute(coordinates: ArrayList<Point>)
    fun drawFollowLine()
    fun clearRoute()
    fun clearFollowLine()
    fun setUserTrackingMode()
    fun previewRoute(route: Route)
    fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean)
    fun previewRoundTrip(roundTripSettings: RoundTripSettings)
    /**
     * points defaults to null, so a call with no arguments is valid. What null selects is left to
     * the implementation.
     */
    fun fitCameraToRoute(points: ArrayList<Point>? = null)
    fun addPreviewRouteListener(onPreview: () -> Unit)
    /**
     * onEndCallback, when given, runs when the animation ends.
     */
    fun animateCameraToPoint(point: Point, padding: EdgeInsets, duration: Long, onEndCallback: (() -> Unit)?)
    /**
     * Takes one observer for each trip-session event type (progress, banner, voice, location and
     * off-route) plus adjustCamera, all in a single call.
     */
    fun startNavigation(
        routeProgressObserver: RouteProgressObserver,
        bannerInstructionObserver: BannerInstructionsObserver,
        voiceInstructionsObserver: VoiceInstructionsObserver,
        adjustCamera: Boolean,
        locationObserver: LocationObserver,
        offRouteObserver: OffRouteObserver,
    )
    fun getCurrentUserLocationWaypoint(): WaypointModel?
    fun getCoordinateForPixel(x: Double, y: Double): Point?
    fun getUserPosition(): Point?
    fun setMapStyle()

    fun getCurrentZoomLevel(): Double

    fun showHazards(hazards: List<Hazard>)

    fun getMainMapCameraState(): CameraState

    /**
     * Each set call has a matching remove call that takes the same listener type.
     */
    fun removeCameraTrackingListener(listener: OnCameraChangeListener)
    fun setCameraTrackingListener(listener: OnCameraChangeListener)
    fun setCameraZoomListener(listener: OnScaleListener)
    fun removeCameraZoomListener(listener: OnScaleListener)
    fun setCameraMoveListener(listener: OnMoveListener)
    fun removeCameraMoveListener(listener: OnMoveListener)
    fun setRotationListener(listener: OnRotateListener)
    fun removeRotationListener(listener: OnRotateListener)
    fun setCameraOptions(cameraOptions: CameraOptions)
    fun getMapRotation(): Double
    /**
     * A call without an argument is reported as not coming from a delayed job.
     */
    fun onViewportSettled(fromDelayedJob: Boolean = false)
    fun onMapMove()

    fun clearRouteArrows(clearValue: ClearArrowsValue)
    /**
     * Expected carries either an InvalidPointError or an UpdateManeuverArrowValue, so the
     * implementation decides how to handle the error side.
     */
    fun updateRouteArrowOnRouteProgress(routeArrow: Expected<InvalidPointError, UpdateManeuverArrowValue>)
    fun toggleNavigationCamera(active: Boolean)
    fun setMapRotation()
    fun getMapBoundingBox(padding: EdgeInsets = EdgeInsets(0.0, 0.0, 0.0, 0.0)): BoundingBox
}
