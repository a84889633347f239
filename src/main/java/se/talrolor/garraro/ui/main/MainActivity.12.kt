package se.talrolor.garraro.ui.main

import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.navigation.base.extensions.coordinates
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.LifecycleObserver
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.animateHeightFromTo
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Segment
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
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage, ImagePickedHandler, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    private lateinit var pointAnnotationManager: PointAnnotationManager
    private lateinit var filledLineManager: PolylineAnnotationManager
    private lateinit var dashedLineManager: PolylineAnnotationManager
    private var trackingLine: PolylineAnnotation? = null
    private var casingLine: PolylineAnnotation? = null
    private var navigationTrackingLine: PolylineAnnotation? = null
    private var tabBarHeight: Int? = null
    private var currentRoute: DirectionsRoute? = null
    private var isInTrackingMode: Boolean = false

    override var isInNavigationMode = false

    lateinit var mapBoxMap: MapboxMap
    lateinit var mapViewModel: MapViewModel
    lateinit var routesViewModel: RoutesViewModel
    override fun setUserTrackingMode() {
        // The flag is set before the block check, so tracking mode is recorded even when the
        // camera is not moved now.
        isInTrackingMode = true

        if (shouldBlockAutoRecenter()) {
            updateCameraModeButton() // still update the UI icon
            return
        }

        // The state machines are told about the recenter only from the callback, once the camera
        // has been set for tracking.
        UserCameraManager.setCameraForTracking(this@MainActivity) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
        }
        updateCameraModeButton()
    }


    override fun animateTabBarVisibility(visible: Boolean) {
        // Check if the tab bar height is already calculated
        if (tabBarHeight == null) {
            // The height is read once, at the first call, and reused as the full height for every
            // later show and hide animation.
            tabBarHeight = binding.bottomBar.height
        }

        // Only act when the requested state differs from the current one. Being INVISIBLE counts
        // as hidden here, but the show branch only animates from GONE.
        if((binding.bottomBar.visibility == View.VISIBLE) != visible) {
            if (visible) {
                if (binding.bottomBar.visibility == View.GONE) {
                    binding.bottomBar.animateHeightFromTo(0, tabBarHeight!!, 250)
                }
            } else {
                // Hiding animates only outside navigation mode while a search result is shown. In
                // every other case the bar is dropped at once with no animation.
                if (!isInNavigationMode && mapViewModel.mapSearchResult.value != null) {
                    if (binding.bottomBar.visibility == View.VISIBLE) {
                        binding.bottomBar.animateHeightFromTo(tabBarHeight!!, 0, 250)
                    }
                } else {
                    binding.bottomBar.visibility = View.GONE
                }
            }
        }
    }


    private fun fitCameraToSegment(segment: Segment) {
        var options: CameraOptions? = null
        val coordinates = segment.polyline.coordinates()
        when(resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                options =
                    mapBoxMap.cameraForCoordinates(
                        coordinates,
                        EdgeInsets(120.0, 150.0, 500.0, 150.0),
                        bearing = null,
                        pitch = 0.0
                    )
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                options =
                    mapBoxMap.cameraForCoordinates(
                        coordinates,
                        EdgeInsets(550.0, 200.0, 750.0, 300.0),
                        bearing = null,
                        pitch = 0.0
                    )
            }
            else -> {
                return
            }
        }

        // Camera options are computed on the calling thread. Only the mode switch and animation
        // are posted to the UI thread.
        runOnUiThread {
            // Switch out of tracking mode so the user isn't automatically moved
            UserCameraManager.changeCameraMode(CameraMode.NONE, this)
            updateCameraModeButton()
            animateMapEaseTo(options, 700) { onViewportSettled() }
        }
    }

    override fun fitCameraToRoute(points: ArrayList<Point>?) {
        var options: CameraOptions? = null
        val geoPoints =
            mapViewModel.routeSettings.value?.waypoints?.map { it.location } ?: emptyList()

        // With no explicit points, at least two waypoints are needed to frame anything. A single
        // waypoint or none leaves the camera untouched.
        if (geoPoints.size < 2 && points == null) return
        // Without explicit points, use the route preview line, falling back to the waypoints
        val coordinates = points ?: (
            (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview?.polyline
                ?.let { LineString.fromPolyline(it, 6) }?.coordinates()
                ?: geoPoints
        )

        when(resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                options =
                    mapBoxMap.cameraForCoordinates(
                        coordinates,
                        EdgeInsets(120.0, 550.0, 400.0, 150.0),
                        bearing = 0.0, //todo calculate bearing
                        pitch = 0.0
                    )
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                options =
                    mapBoxMap.cameraForCoordinates(
                        coordinates,
                        EdgeInsets(550.0, 250.0, 550.0, 250.0),
                        bearing = 0.0, //todo calculate bearing
                        pitch = 0.0
                    )
            }
            else -> {
                // An undefined orientation returns before the camera mode is changed, so tracking
                // stays as it was.
                return
            }
        }
        // Leave tracking first. Otherwise the camera mode would pull the view back to the user
        // during the 2000 ms ease.
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()
        animateMapEaseTo(options, 2000) { onViewportSettled() }
    }

    private fun drawDirectionLine() {
        val destination = this.userPosition
        val origin: Point? =
            routesViewModel.route?.routeDetails?.coordinates?.let {
                getClosestCoordinate(arrayListOf(*it.map { it.toPoint() }.toTypedArray()))
            }
        var options: RouteOptions.Builder? = null
        // The request is built only when both the user position and the closest route coordinate
        // are known. Otherwise no request is sent.
        if (destination != null && origin != null)
            // Driving directions start at userPosition and end at the closest coordinate of the
            // selected route. The middle argument passes no intermediate waypoints.
            options = RouteOptions.builder()
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .coordinates(
                    destination,
                    null,
                    origin
                )
        options?.build()?.let {
            MapboxDirections.builder()
                .accessToken(getString(R.string.mapbox_access_token))
                .routeOptions(it)
                .build().enqueueCall(object: Callback<DirectionsResponse> {
                    override fun onResponse(
                        call: Call<DirectionsResponse>,
                        response: Response<DirectionsResponse>
                    ) {
                        // Only the first returned route is drawn, as a semi-transparent line on
                        // the dashed manager.
                        response.body()?.routes()?.firstOrNull()?.geometry()?.let {
                            dashedLineManager.create(
                                PolylineAnnotationOptions()
                                    .withGeometry(LineString.fromPolyline(it, 6))
                                    .withLineColor(this@MainActivity.getColor(R.color.colorPrimary))
                                    .withLineWidth(4.0)
                                    .withLineOpacity(0.7)
                                    .withLineJoin(LineJoin.ROUND)
                            )
                            val coordinates = LineString.fromPolyline(it, 6).coordinates()
                            // The saved route points are followed by the connector points, so the
                            // camera frames both. If the route has no details this is null, and
                            // fitCameraToRoute falls back to the preview or the waypoints.
                            val coordinatesSum = routesViewModel.route?.routeDetails?.coordinates
                                ?.map { it.toPoint() }
                                ?.plus(coordinates)
                                ?.let { ArrayList(it) }
                            fitCameraToRoute(coordinatesSum)
                        }
                    }
                    // On failure nothing is drawn and the camera keeps its current view.
                    override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                    }
                })
        }
    }

    override fun drawTrackingRoute(coordinates: ArrayList<Point>) {
        trackingMapManager.setTrackingLine(coordinates)
    }

    override fun clearRoute() {
        currentRoute = null
        removeLines()
        routeMapManager.clearWaypoints()
        routeMapManager.clearRoute()
        mapViewModel.shouldShowRemoveBtn = false
        // The check avoids touching the lateinit manager before assignment, which would throw.
        if (this::pointAnnotationManager.isInitialized) {
            pointAnnotationManager.deleteAll()
        }
    }

    override fun clearFollowLine() {
        if (this::pointAnnotationManager.isInitialized) {
            pointAnnotationManager.deleteAll()
        }
        removeLines()
        mapViewModel.shouldShowRemoveBtn = false
    }

    private fun removeLines() {
        trackingMapManager.clearTrackingLine()
        // The references are cleared only when both managers exist. Until then there are no
        // annotations to delete.
        if (this::filledLineManager.isInitialized && this::dashedLineManager.isInitialized) {
            filledLineManager.deleteAll()
            dashedLineManager.deleteAll()
            trackingLine = null
            casingLine = null
            navigationTrackingLine = null
        }
    }
}
