package se.talrolor.garraro.ui.main

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.drawable.InsetDrawable
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.navigation.ui.utils.internal.extensions.getBitmap
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.isUsingNightMode
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.getCurrentBuildTrack
import se.talrolor.garraro.data.utils.getRoadLabelLayerId
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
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

    private var dashedLineManager: PolylineAnnotationManager? = null

    private var filledLineManager: PolylineAnnotationManager? = null

    private lateinit var mainAdapter: MainAdapter

    private lateinit var mapBoxMap: MapboxMap

    private var participantObservingJob: Job? = null

    private var pointAnnotationManager: PointAnnotationManager? = null

    private var polygonAnnotationManager: PolygonAnnotationManager? = null

    private val permissionsManager = PermissionsManager(this)

    internal fun openRideSessionBottomSheetFragment() {
        openBottomSheet(RideSessionBottomSheetFragment.newInstance(), fullHeight = false)
        // Any selected map annotation is cleared when the sheet opens.
        mapManager.deselectMapAnnotations()
    }

    /**
     * Activity handling of an external bottom nav button press, which should toggle the ride session bottom sheet view
     * */
    override fun onRideSessionButtonPressed() {
        // Acts as a toggle: a ride session sheet already among the fragments is closed, otherwise
        // one is opened.
        if (this.supportFragmentManager.fragments.any { fragment -> fragment is RideSessionBottomSheetFragment }) {
            closeBottomSheet()
            return
        }

        openRideSessionBottomSheetFragment()
    }

    internal fun cancelParticipantObserving() {
        participantObservingJob?.cancel()
        // Cleared so a later start finds no stale job.
        participantObservingJob = null
    }

    internal fun startParticipantObserving() {
        var isAnimatingToOverview = false
        var latestParticipantsSize = 0
        participantObservingJob?.cancel()
        // Any earlier collector is cancelled first so only one job drives the camera; the two
        // flags above are fresh for each start and shared only by this collector and its animation
        // callbacks.
        participantObservingJob = CoroutineScope(Dispatchers.Main).launch {
            rideSessionManager.getAnimatedRideParticipants().collect { rideParticipants ->
                val currentParticipantsSize = rideParticipants.size

                // No overview while the map follows the current user or when there are no
                // participants.
                if (mapViewModel.anchoringMapToCurrentUser() || currentParticipantsSize == 0) return@collect

                binding.mapview.camera.also { cameraAnimationsPlugin ->
                    cameraAnimationsPlugin.removeCameraAnimationsLifecycleListener(UserCameraManager.cameraAnimationsLifecycleListener)
                    cameraAnimationsPlugin.addCameraAnimationsLifecycleListener(
                        ParticipantAnimationLifecycleListener(
                            onAnimationCancel = { isAnimatingToOverview = false },
                            onAnimationEnd = { isAnimatingToOverview = false }
                        )
                    )
                }

                val shouldUpdateZoomLevel = mapViewModel.shouldAnimateToOverview(
                    currentParticipantsSize = currentParticipantsSize,
                    latestParticipantsSize = latestParticipantsSize,
                    isAnimatingToOverview = isAnimatingToOverview
                )

                // Recorded before the two-point check below, so a size change is remembered even
                // when no overview is shown.
                latestParticipantsSize = currentParticipantsSize

                if (shouldUpdateZoomLevel) {
                    val cameraAltitudeMargins = rideSessionManager.getCameraAltitudeMargins()
                    Log.d("CameraInvestigation", "$cameraAltitudeMargins")
                    val allOverviewObjectCoordinatesMapLibre: MutableList<Point> =
                        rideParticipants.map { rideParticipant ->
                            Point.fromLngLat(
                                rideParticipant.rideParticipantLocation.longitude.toDouble(),
                                rideParticipant.rideParticipantLocation.latitude.toDouble()
                            )
                        }.toMutableList()

                    // An overview needs at least two participant positions to frame.
                    if (allOverviewObjectCoordinatesMapLibre.size < 2) return@collect

                    mapBoxMap.cameraForCoordinates(
                        allOverviewObjectCoordinatesMapLibre,
                        CameraOptions.Builder()
                            .padding(
                                EdgeInsets(
                                    100.0,
                                    cameraAltitudeMargins.first,
                                    cameraAltitudeMargins.second,
                                    cameraAltitudeMargins.third
                                )
                            )
                            .build(),
                        coordinatesPadding = null,
                        maxZoom = null,
                        offset = null
                    )?.let { newCameraOptions ->
                        if (isAnimatingToOverview) return@let

                        isAnimatingToOverview = true
                        animateMapEaseTo(
                            newCameraOptions,
                            CAMERA_ANIMATION_DURATION,
                            onAnimationCancel = { isAnimatingToOverview = false },
                            onAnimationEnd = { isAnimatingToOverview = false }
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun animateMapEaseTo(
        cameraOptions: CameraOptions,
        duration: Long,
        onAnimationCancel: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // Both the end and the cancel outcomes are forwarded, so callers can clear their
        // in-progress state whichever way the ease stops.
        mapBoxMap.easeTo(
            cameraOptions,
            MapAnimationOptions.Builder().duration(duration).animatorListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        onAnimationCancel?.invoke()
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                }
            ).build()
        )
    }

    private fun setupViewPager(
        startIndex: Int = 2
    ) {
        // Set up view pager
        binding.viewPager.offscreenPageLimit = 5
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = mainAdapter
        // Swiping is disabled, so pages change only through setCurrentItem calls; the initial jump
        // is made without a scroll animation.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.setCurrentItem(startIndex, false)
    }

    override fun setMapStyle() {
        MixpanelService.SuperProperty.SelectedMapStyle.setSelectedMapStyle(
            context = this,
            currentMapType = mapSettingsRepository.getCurrentMapType(),
            isUsingNightMode = isUsingNightMode()
        )

        // The callback runs on every style load, so each annotation manager is created only while
        // still null; creating it again would add its layer a second time.
        mapBoxMap.loadStyleUri(mapStyleManager.getCurrentMapStyleUri(this)) { loadedMapStyle ->
            if (filledLineManager == null) {
                filledLineManager = binding.mapview.annotations.createPolylineAnnotationManager(
                    AnnotationConfig(
                        belowLayerId = loadedMapStyle.getRoadLabelLayerId(),
                        layerId = "filledLineManagerId"
                    )
                ).also {
                    it.lineCap = LineCap.ROUND
                }
            }

            if (dashedLineManager == null) {
                dashedLineManager = binding.mapview.annotations.createPolylineAnnotationManager(
                    AnnotationConfig(
                        belowLayerId = loadedMapStyle.getRoadLabelLayerId(),
                        layerId = "dashedLineManagerId"
                    )
                ).also {
                    // Dash and gap lengths are in line widths: a dash twice as long as each gap.
                    it.lineDasharray = listOf(2.0, 1.0)
                    it.lineCap = LineCap.ROUND
                }
            }

            mapManager.setupMapStyle(
                loadedMapStyle = loadedMapStyle,
                shouldAddHillshadeSource = mapSettingsRepository.getCurrentMapType() == MapType.TOPOGRAPHIC
            )

            // The drawable is asserted non-null, so a missing resource throws here. The inset pads
            // 40 on the left, top and right sides and nothing at the bottom.
            AppCompatResources.getDrawable(
                this,
                R.drawable.start_location_icon
            )!!.apply {
                loadedMapStyle.addImage(
                    "START_ICON",
                    InsetDrawable(this, 40, 40, 40, 0).getBitmap()
                )
            }

            AppCompatResources.getDrawable(
                this,
                R.drawable.stop_location_icon
            )!!.apply {
                loadedMapStyle.addImage(
                    "MIDDLE_ICON",
                    InsetDrawable(this, 40, 40, 40, 0).getBitmap()
                )
            }

            AppCompatResources.getDrawable(this, R.drawable.end_location_icon)!!.apply {
                loadedMapStyle.addImage(
                    "END_ICON",
                    InsetDrawable(this, 40, 40, 40, 0).getBitmap()
                )
            }

            // The polygon manager exists only on DEBUG and FISH build tracks.
            if (getCurrentBuildTrack().let { it == BuildTrack.DEBUG || it == BuildTrack.FISH }) {
                if (polygonAnnotationManager == null) {
                    polygonAnnotationManager = binding.mapview.annotations.createPolygonAnnotationManager()
                }
            }

            if (pointAnnotationManager == null) {
                pointAnnotationManager = binding.mapview.annotations.createPointAnnotationManager(
                    AnnotationConfig(
                        sourceId = "pointAnnotationSourceId",
                        layerId = "pointAnnotationLayerId"
                    )
                ).also {
                    // Point icons stay visible even when they collide with other symbols.
                    it.iconAllowOverlap = true
                }
            }

            // Runs after every manager above exists, so their layers can be ordered.
            mapManager.setupMapStyleLayerOrder(loadedMapStyle)

            binding.mapview.location.updateSettings {
                enabled = true
            }
            // Location display is switched on only once the style has finished loading.
            UserCameraManager.enableLocationComponent(this, binding.mapview, permissionsManager)
        }
    }
}
