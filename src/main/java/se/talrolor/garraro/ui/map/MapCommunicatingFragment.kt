/*
 * Base class for map-screen fragments that turns map gestures and camera changes into updates of
 * the camera mode, the auto-recenter state machines, the ride session and the search and
 * dropped-pin managers. In onActivityCreated it takes the hosting activity as MapCommunicator and
 * TabActivityCommunicator, then wires the compass, navigate and map-settings buttons. All four map
 * listeners are added in onResume and removed in onPause, so gestures only reach this class while
 * it is resumed. While tracking, onStart subscribes to coordinate and crash-alarm updates from the
 * tracking service, tied to the view lifecycle. A flag keeps it from subscribing twice. The
 * navigate icon reflects either UserCameraManager's camera mode or, in dynamic navigation, its
 * navigation camera mode.
 */
package se.talrolor.garraro.ui.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.NavigationCameraMode
import se.talrolor.garraro.data.managers.RideMode
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.services.RidingOrientationTracker
import se.talrolor.garraro.hideKeyboard
import se.talrolor.garraro.ui.alarm.AlarmFragment
import se.talrolor.garraro.ui.alarm.AlarmTriggeredFragment
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.planroute.SearchResultFragment

/**
 * Subclasses supply isAnimatingMapCoveringUI and animateAllMapCoveringUI. They must assign the
 * view fields before onActivityCreated runs, because the button setup methods use those fields
 * without checking them.
 */
abstract class MapCommunicatingFragment : Fragment() {

    companion object {

        const val MINIMUM_DISPLAYED_HAZARD_DISTANCE = 20

        const val DEFAULT_ANIM_DURATION = 250L

        private const val VIEWPORT_SETTLE_DELAY = 500L
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share it. The countdown
     * crash-alarm path writes fetchingAddress and shouldNotifyICEAndIsSimulated here before it
     * opens the alarm screen.
     */
    val currentUserViewModel: CurrentUserViewModel by activityViewModels()


    /**
     * Hears MAP_MOVE_STARTED when a drag or pinch begins, and TRANSITION_TO_CAMERA_NONE when the
     * navigate button cycles to NONE.
     */
    @Inject
    lateinit var recenterButtonUIStateMachine: RecenterButtonUIStateMachine

    /**
     * Hears the start and end of each drag and pinch unless the activity blocks auto-recenter. It
     * also hears DID_START_INTERACTION when map settings open.
     */
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    /**
     * Only isTracking is read, in onStart, to decide whether to subscribe to tracking updates.
     */
    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    /**
     * Notified on every camera change while its shouldMonitorMapMove is set.
     */
    @Inject
    lateinit var droppedPinManager: DroppedPinManager

    /**
     * Given the visible bounding box after each drag ends, while its shouldMonitorMapMove is set.
     */
    @Inject
    lateinit var searchResultManager: SearchResultManager

    /**
     * Told each time a drag or pinch begins, whether or not auto-recenter is blocked.
     */
    @Inject
    lateinit var rideSessionManager: RideSessionManager

    /**
     * Its cameraAngleSetting, together with the ride mode, decides which camera mode drives the
     * navigate icon and recentering.
     */
    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    abstract val isAnimatingMapCoveringUI: StateFlow<Boolean>

    /**
     * Set from the activity in onActivityCreated. Every listener and button handler here goes
     * through it, so none of them may run before that.
     */
    lateinit var mapCommunicator: MapCommunicator
    /**
     * Assigned from the activity only if it is not already set, so a value set before
     * onActivityCreated is kept.
     */
    lateinit var activityCommunicator: TabActivityCommunicator
    /**
     * Cast from the parent fragment in onActivityCreated.
     */
    lateinit var mapRootFragment: RootFragment

    // UI elements
    lateinit var navigateIcon: ImageView
    /**
     * Receives the navigate-button click listener in setupNavigateButton, so it must be set before
     * onActivityCreated.
     */
    lateinit var navigateContainer: View
    /**
     * updateGpsButton rotates this without an initialization check, so it must be set before
     * onResume or any camera callback.
     */
    lateinit var compassIcon: ImageView
    lateinit var compassContainer: View
    lateinit var mapSettingsContainer: View

    /**
     * Prevents duplicate observers. It is set when subscribing and cleared when the observers are
     * removed or the view is destroyed.
     */
    private var isListeningToTrackingService: Boolean = false

    /**
     * The pending settle report. It is replaced on each drag end and cancelled on each drag start.
     */
    private var viewportSettledJob: Job? = null

    /**
     * Reports the viewport as settled only after VIEWPORT_SETTLE_DELAY (500 ms) without a new
     * drag. onMoveBegin cancels this job, so a drag started inside that window suppresses the
     * callback. It runs on the main thread, where the map and its viewport fetches live.
     */
    private fun startOnViewportSettledJob() {
        viewportSettledJob =
            CoroutineScope(Dispatchers.Main).launch {
                delay(VIEWPORT_SETTLE_DELAY)
                mapCommunicator.onViewportSettled(true)
            }
    }

    /**
     * Keeps the compass icon matched to the map bearing during and after a rotation gesture.
     */
    private val onMapRotateListener = object : OnRotateListener {
        override fun onRotateBegin(rotateGestureDetector: RotateGestureDetector) {}

        override fun onRotate(rotateGestureDetector: RotateGestureDetector) {
            updateGpsButton()
        }

        override fun onRotateEnd(rotateGestureDetector: RotateGestureDetector) {
            updateGpsButton()
        }
    }

    /**
     * A drag drops the camera out of follow mode. When the drag ends, it feeds search refresh and
     * starts the settle timer.
     */
    private val onCameraMoveListener = object : OnMoveListener {
        override fun onMoveBegin(moveGestureDetector: MoveGestureDetector) {
            // Switching to NONE first means the following updateNavigateButton shows the
            // no-tracking icon, unless dynamic navigation picks the icon instead.
            UserCameraManager.changeCameraMode(CameraMode.NONE, requireActivity())
            updateNavigateButton()

            // When the activity blocks auto-recenter, neither state machine hears about the move,
            // so no recenter timer starts and the recenter button state stays as it was.
            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(
                    AutoRecenterTimerStateAction.MAP_MOVE_STARTED
                )
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)
            }

            // Viewport becomes unsettled when the map moves
            viewportSettledJob?.cancel()

            rideSessionManager.onMapMoveBegin()
        }

        // Returning false leaves the map's own panning in place.
        override fun onMove(moveGestureDetector: MoveGestureDetector): Boolean {
            return false
        }

        override fun onMoveEnd(moveGestureDetector: MoveGestureDetector) {
            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(
                    AutoRecenterTimerStateAction.MAP_MOVE_ENDED
                )
            }

            // Search results are refreshed for the map area left visible around the search panel's
            // insets, which depend on screen orientation.
            if (searchResultManager.shouldMonitorMapMove) {
                searchResultManager.onViewportMoveEnded(
                    mapCommunicator.getMapBoundingBox(
                        SearchResultFragment.getSearchBoundingBoxInsets(
                            requireContext(),
                            resources.configuration.orientation
                        )
                    )
                )
            }

            // Restarted on every drag end. A drag that begins within the delay cancels it.
            startOnViewportSettledJob()
        }
    }

    /**
     * Pinch zoom repeats the drag-begin handling. At its end it only updates the auto-recenter
     * timer: it neither touches the settle job nor refreshes search results.
     */
    private val onCameraZoomListener = object : OnScaleListener {
        override fun onScaleBegin(detector: StandardScaleGestureDetector) {
            UserCameraManager.changeCameraMode(CameraMode.NONE, requireActivity())
            updateNavigateButton()

            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(
                    AutoRecenterTimerStateAction.MAP_MOVE_STARTED
                )
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)
            }

            rideSessionManager.onMapMoveBegin()
        }

        override fun onScale(detector: StandardScaleGestureDetector) {}

        override fun onScaleEnd(detector: StandardScaleGestureDetector) {
            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(
                    AutoRecenterTimerStateAction.MAP_MOVE_ENDED
                )
            }
        }
    }

    /**
     * Runs on every camera change, whether from a gesture or from a programmatic camera move, so
     * the compass also follows camera changes made by heading-follow.
     */
    private val onCameraTrackingListener =
        OnCameraChangeListener {
            mapCommunicator.onMapMove()
            updateGpsButton()

            if (droppedPinManager.shouldMonitorMapMove) {
                droppedPinManager.onMapMove()
            }
        }

    /**
     * The as-casts throw if the activity does not implement the communicator interfaces or the
     * parent is not a MapRootFragment. The button setup that follows relies on the subclass's
     * views already being assigned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mapCommunicator = activity as MapCommunicator
        mapRootFragment = parentFragment as MapRootFragment

        if (!this::activityCommunicator.isInitialized) {
            activityCommunicator = activity as TabActivityCommunicator
        }

        setupCompassButton()
        setupNavigateButton()

        setupMapSettingsButton()
    }

    /**
     * Pairs with registration in onResume, so a paused fragment no longer reacts to map gestures
     * or camera changes.
     */
    override fun onPause() {
        super.onPause()

        mapCommunicator.removeRotationListener(onMapRotateListener)
        mapCommunicator.removeCameraTrackingListener(onCameraTrackingListener)
        mapCommunicator.removeCameraMoveListener(onCameraMoveListener)
        mapCommunicator.removeCameraZoomListener(onCameraZoomListener)
    }

    override fun onDestroyView() {
        // Observers tied to the view lifecycle are gone, so onStart must register them again.
        isListeningToTrackingService = false
        super.onDestroyView()
    }

    /**
     * Subscribes again after the view is recreated, because onDestroyView cleared the flag. The
     * flag prevents a second subscription on an ordinary stop and start.
     */
    override fun onStart() {
        super.onStart()

        if (trackingStateMachine.isTracking && !isListeningToTrackingService) {
            listenToTrackingServiceUpdates()
        }
    }

    /**
     * The icon and compass are refreshed before the listeners attach, since the camera may have
     * changed while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()

        updateNavigateButton()
        updateGpsButton()

        mapCommunicator.setRotationListener(onMapRotateListener)
        mapCommunicator.setCameraTrackingListener(onCameraTrackingListener)
        mapCommunicator.setCameraMoveListener(onCameraMoveListener)
        mapCommunicator.setCameraZoomListener(onCameraZoomListener)
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so this must only be called while a view
     * exists, and the observers end with that view.
     */
    open fun listenToTrackingServiceUpdates() {
        isListeningToTrackingService = true
        // Each time the list size is a multiple of ten (10, 20, 30 and so on), one orientation
        // sample is counted for the current screen orientation. Sizes of 0 or 15 count nothing.
        TrackingServiceManager.observeCoordinates(viewLifecycleOwner) { coordinateList ->
            if (coordinateList.size > 0 && coordinateList.size % 10 == 0) RidingOrientationTracker.incrementTracker(
                resources.configuration.orientation
            )
        }
        // Acts once: on the first true value it removes its own observer, then routes to either
        // the triggered-alarm screen or the countdown alarm screen.
        TrackingServiceManager.observeIsCrashAlarmRunning(viewLifecycleOwner) { isRunning ->
            if (isRunning) {
                TrackingServiceManager.removeIsCrashAlarmRunningObserver(viewLifecycleOwner)
                // Triggered branch: the SOS decision is read before the background alarm is
                // stopped, and the triggered screen then opens fullscreen.
                if (TrackingServiceManager.isCrashAlarmTriggered) {
                    val shouldSendSMS = TrackingServiceManager.shouldSendToSOSAlarm()

                    TrackingServiceManager.stopBackgroundCrashAlarm(activity)

                    // The two newInstance calls differ only in their second argument, which equals
                    // shouldSendSMS.
                    activityCommunicator.navigateFullscreen(
                        if (shouldSendSMS) {
                            AlarmTriggeredFragment.newInstance(
                                TrackingServiceManager.userAddress,
                                true,
                                true
                            )
                        } else {
                            AlarmTriggeredFragment.newInstance(
                                TrackingServiceManager.userAddress,
                                false,
                                true
                            )
                        },
                        R.animator.slide_up,
                        R.animator.slide_down
                    )
                } else {
                    // Countdown branch: the shared view model is primed and the alarm screen opens
                    // with the elapsed time, or -1 when the manager reports none.
                    currentUserViewModel.fetchingAddress = true
                    currentUserViewModel.shouldNotifyICEAndIsSimulated = false

                    openAlarmScreen(TrackingServiceManager.getCrashAlarmPassedTime() ?: -1)

                    TrackingServiceManager.onCrashAlarmOpen(activity)
                }
            }
        }
    }

    /**
     * Clears the flag so that a later onStart can subscribe again while tracking.
     */
    fun stopListeningToRideServiceUpdates() {
        isListeningToTrackingService = false
        TrackingServiceManager.removeAllTrackingObservers(viewLifecycleOwner)
    }

    /**
     * Accuracy is the last location's accuracy cut down to an Int, so 12.8 becomes 12. It is 0
     * when no location is known.
     */
    private fun openAlarmScreen(passedTime: Int = -1) {
        hideKeyboard(this@MapCommunicatingFragment)

        val lastLocation = TrackingServiceManager.latestLocation

        val accuracy = lastLocation?.accuracy?.toInt() ?: 0

        activityCommunicator.navigateFullscreen(
            AlarmFragment.newInstance(accuracy, false, passedTime), R.animator.slide_up, R.animator.slide_down
        )
    }

    /**
     * In dynamic camera-angle navigation, setNavigationCameraButtonIcon sets the icon and this
     * method returns early. Otherwise the camera mode picks the drawable, which is applied only
     * once the subclass has set navigateIcon.
     */
    fun updateNavigateButton() {
        val resource = if (
            mapSettingsRepository.cameraAngleSetting == CameraAngleSetting.DYNAMIC &&
            UserCameraManager.rideMode == RideMode.NAVIGATING
        ) {
            setNavigationCameraButtonIcon()
            return
        } else {
            when (UserCameraManager.cameraMode) {
                CameraMode.FOLLOW_WITH_HEADING -> {
                    AppCompatResources.getDrawable(
                        requireActivity(),
                        R.drawable.tracking_bearing_icon
                    )
                }
                CameraMode.FOLLOW -> {
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.tracking_icon)
                }
                CameraMode.NONE -> {
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.no_tracking_icon)
                }
            }
        }

        if (this::navigateIcon.isInitialized) {
            navigateIcon.setImageDrawable(resource)
        }
    }

    /**
     * FOLLOW maps to the tracking icon, OVERVIEW to the routes icon and NONE to the no-tracking
     * icon. It silently skips if the icon view is not set yet.
     */
    private fun setNavigationCameraButtonIcon() {
        if (!this::navigateIcon.isInitialized) return

        val resource = when (UserCameraManager.navigationCameraMode) {
            NavigationCameraMode.FOLLOW -> {
                AppCompatResources.getDrawable(requireActivity(), R.drawable.tracking_icon)
            }
            NavigationCameraMode.OVERVIEW -> {
                AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_routes)
            }
            NavigationCameraMode.NONE -> {
                AppCompatResources.getDrawable(requireActivity(), R.drawable.no_tracking_icon)
            }
        }

        navigateIcon.setImageDrawable(resource)
    }

    /**
     * Turns the compass opposite to the map bearing, so a bearing of 90 degrees gives an icon
     * rotation of -90.
     */
    private fun updateGpsButton() {
        compassIcon.rotation = mapCommunicator.getMapRotation().toFloat() * -1
    }

    /**
     * Each tap moves one step through the cycle NONE, FOLLOW, FOLLOW_WITH_HEADING and back to
     * NONE. The icon is refreshed at once and again through the callback passed to
     * changeCameraMode.
     */
    open fun setupNavigateButton() {
        navigateContainer.setOnClickListener {
            val toChangeTo =
                when (UserCameraManager.cameraMode) {
                    CameraMode.FOLLOW_WITH_HEADING -> CameraMode.NONE
                    CameraMode.FOLLOW -> CameraMode.FOLLOW_WITH_HEADING
                    CameraMode.NONE -> CameraMode.FOLLOW
                }

            UserCameraManager.changeCameraMode(
                toChangeTo,
                requireActivity()
            ) { updateNavigateButton() }

            // Only the step into NONE reaches the state machines. The other two steps leave them
            // as they are.
            if (toChangeTo == CameraMode.NONE) {
                autoRecenterTimerStateMachine.transition(
                    AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE
                )
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
            }

            updateNavigateButton()
        }
    }

    /**
     * Tapping resets the map bearing. Heading-follow is first dropped to plain follow, and the
     * icon is set straight to 0 rather than read back from the map.
     */
    private fun setupCompassButton() {
        compassContainer.setOnClickListener {
            if (UserCameraManager.cameraMode == CameraMode.FOLLOW_WITH_HEADING) {
                UserCameraManager.changeCameraMode(CameraMode.FOLLOW, requireActivity())
            }

            mapCommunicator.setMapRotation()
            compassIcon.rotation = 0f
        }
    }

    /**
     * The auto-recenter timer is told an interaction started before the settings screen opens over
     * the map.
     */
    private fun setupMapSettingsButton() {
        mapSettingsContainer.setSafeOnClickListener {
            autoRecenterTimerStateMachine.transition(
                AutoRecenterTimerStateAction.DID_START_INTERACTION
            )

            activityCommunicator.navigateFullscreen(
                MapSettingsFragment.newInstance(),
                R.animator.slide_up,
                R.animator.slide_down
            )
        }
    }

    /**
     * Subclasses show or hide every map-covering element. The type argument selects which
     * animation is used.
     */
    abstract fun animateAllMapCoveringUI(isVisible: Boolean, type: MapCoveringUiAnimationType)

    /**
     * Hides the map-covering UI before a bottom sheet covers the map.
     */
    fun dismissMC() = animateAllMapCoveringUI(false, MapCoveringUiAnimationType.DEFAULT)

    /**
     * Returns true if either coarse or fine location is granted, so coarse permission alone is
     * enough.
     */
    fun checkLocationPermission(context: Context): Boolean {
        val coarse = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        return coarse == PackageManager.PERMISSION_GRANTED || fine == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Does nothing while the user is already being followed: in dynamic navigation any navigation
     * mode other than NONE returns, and otherwise any camera mode other than NONE returns. Camera
     * work is posted to the UI thread and skipped when no activity is attached.
     */
    fun recenterUser() {
        if (
            mapSettingsRepository.cameraAngleSetting == CameraAngleSetting.DYNAMIC &&
            UserCameraManager.rideMode == RideMode.NAVIGATING
        ) {
            if (UserCameraManager.navigationCameraMode != NavigationCameraMode.NONE) return

            activity?.runOnUiThread {
                UserCameraManager.setNavigationCameraMode(true) { updateNavigateButton() }
                updateNavigateButton()
            }
        } else {
            if (UserCameraManager.cameraMode != CameraMode.NONE) return

            activity?.runOnUiThread {
                // Only the tracking and navigating ride modes move the camera. Any other ride mode
                // just refreshes the icon.
                when (UserCameraManager.rideMode) {
                    RideMode.TRACKING -> {
                        UserCameraManager.setCameraForTracking(
                            requireActivity()
                        ) { updateNavigateButton() }
                    }
                    RideMode.NAVIGATING -> {
                        UserCameraManager.setCameraForNavigation(
                            requireActivity()
                        ) { updateNavigateButton() }
                    }
                    else -> {}
                }

                updateNavigateButton()
            }
        }
    }
}
