/*
 * Runs the map tab's main controls from the tracking state machine and the activity-scoped
 * MapViewModel. onCreateView inflates a binding that holds both the portrait and landscape layouts
 * and wires buttons, ride values, recenter and hazard controls. onViewCreated then combines the
 * tracking state with the remove-line flag into a UiState; each distinct state goes through
 * setupUi, which sets visibility, the search bar, explorer mode and the recenter machinery.
 * Starting and ending a ride go through TrackingServiceManager and mapCommunicator, and
 * mapCommunicator also carries hazards and camera modes. The stored uiState is shared by the
 * hazard, recenter and explorer-perimeter code, so setupUi must set it before those run.
 */
package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.machines.TrackingStateAction
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository.HazardUploadStatus
import se.talrolor.garraro.data.utils.convertSpeedUnit
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.data.utils.toFormattedDataString
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.components.RideSessionButton
import se.talrolor.garraro.ui.hazards.DefineHazardFragment
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment
import se.talrolor.garraro.ui.planroute.PlanRouteFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment

/**
 * The map's default screen: the search bar and the plan route, round trip and start ride buttons; during a ride,
 * its values, pause and end, the recenter button and the hazard warnings.
 */
@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    private lateinit var binding: MapFragmentBinding
    /**
     * activityViewModels scopes the view model to the host activity, so its state outlives this
     * fragment being replaced and is shared with the activity's other fragments.
     */
    val viewModel: MapViewModel by activityViewModels()
    lateinit var tabActivityCommunicator: TabActivityCommunicator

    /**
     * The last state passed to setupUi; it stays DEFAULT until the combined flow first emits.
     */
    private var uiState = UiState.DEFAULT

    companion object {
        fun newInstance() = MapFragment()
    }

    /**
     * Set to true when animateAllMapCoveringUI starts and back to false in the end action of its
     * last slide.
     */
    override val isAnimatingMapCoveringUI: StateFlow<Boolean>
        get() = viewModel.isAnimatingMapCoveringUI

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MapFragmentBinding.inflate(inflater, container, false)
        // Points the inherited navigate, compass and settings view properties at the gps info
        // views of this layout.
        navigateIcon = binding.gpsInfo.navigateIcon
        navigateContainer = binding.gpsInfo.navigateContainer
        compassIcon = binding.gpsInfo.compassIcon
        compassContainer = binding.gpsInfo.compassContainer
        mapSettingsContainer = binding.gpsInfo.settingsContainer
        // The host activity must implement TabActivityCommunicator, otherwise this cast throws
        // ClassCastException.
        tabActivityCommunicator = activity as TabActivityCommunicator

        setupButtons()
        setupRideSessionButtons()
        setupRideValues()
        setupRecenterButton()
        setupAddHazardButtons()
        // Explorer markers are collected with the lifecycle, and a tapped marker is passed back to
        // the view model.
        binding.explorerContainer.setContent {
            val explorerMarkers by viewModel.explorerMarkers.collectAsStateWithLifecycle()
            ExplorerContainerView(explorerMarkers = explorerMarkers) { viewModel.explorerMarkerTapped(it) }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first state is set up once the view exists
        setupUiStateListeners()
        // A route planned from the map (a search result, place or pin made a waypoint) is shown in its preview
        viewModel.routePreviewState.drop(1).asLiveData().observe(viewLifecycleOwner) { state ->
            if (state != TripPlannerManager.RoutePreviewState.Idle) {
                // replace rather than push: the preview takes the place of this screen.
                mapRootFragment.replace(PreviewRouteFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)
            }
        }
        // With hazard warnings on, the hazards show on the map and can be reported
        viewModel.hazardWarningsEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                // Each true value registers an observer that forwards the hazard list to the map.
                viewModel.hazards.observe(viewLifecycleOwner) { mapCommunicator.showHazards(it) }
            } else {
                // Removing the observers stops updates, and the empty list clears hazards already
                // drawn.
                viewModel.hazards.removeObservers(viewLifecycleOwner)
                mapCommunicator.showHazards(emptyList())
            }
            // Button visibility is refreshed on every change, for both true and false.
            showAddHazardButtons()
        }
    }

    override fun onResume() {
        super.onResume()
        // The interactable hazards job runs only between onResume and onPause.
        viewModel.startInteractableHazardsJob()
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancelInteractableHazardsJob()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The binding holds both layouts, so a rotation only switches their visibility instead of
        // inflating again.
        setupOrientation(newConfig.orientation)
    }

    /**
     * Starts a ride: the tracking service records it and the camera follows the rider.
     */
    fun start() {
        // Ignored while already tracking, so a second tap cannot restart the ride or the service.
        if (trackingStateMachine.isTracking) return
        TrackingServiceManager.startTracking(requireContext())
        mapCommunicator.setIsInTrackingMode(true)
        mapCommunicator.setUserTrackingMode()
        listenToTrackingServiceUpdates()
    }

    /**
     * While the app's battery use is optimized, the battery optimization screen is offered first (unless the rider
     * asked not to see it again); the ride starts once the rider leaves it.
     */
    private fun checkBatteryOptimizationAndStart() {
        // A correct battery setting, or a rider who declined the screen, starts the ride at once;
        // `value` is read only at this moment.
        if (requireContext().isBatteryOptimizationCorrect() || !viewModel.isAllowedToShowBatteryOptimization.value) return start()
        activityCommunicator.navigateFullscreen(BatteryOptimizationFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
        // LiveData hands its latest value to a new observer, so clearing to null first keeps an
        // answer from an earlier flow from acting now; the observer ignores null.
        viewModel.updateShouldStartAfterPermissionFlow(null)
        viewModel.shouldStartAfterPermissionFlow.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // The answer is used once: the observer is removed and the value cleared, and only
            // true starts the ride.
            viewModel.shouldStartAfterPermissionFlow.removeObservers(viewLifecycleOwner)
            viewModel.updateShouldStartAfterPermissionFlow(null)
            if (it) start()
        }
    }

    /**
     * A ride still going on, such as one that kept recording while the app was away, is followed again.
     */
    fun checkForBackupResume() {
        // Does nothing unless the state machine already reports tracking; otherwise the map
        // returns to tracking mode and follows the rider.
        if (!trackingStateMachine.isTracking) return
        mapCommunicator.setIsInTrackingMode(true)
        mapCommunicator.setUserTrackingMode()
    }

    fun navigateToPlanRoute() {
        // The waypoint list is prepared before PlanRouteFragment is pushed on top of this screen.
        viewModel.setupInitialListIfEmpty()
        mapRootFragment.push(PlanRouteFragment.newInstance(), R.anim.slide_in_right, R.animator.fade_out)
    }

    fun navigateToRoundTripGenerator() {
        mapRootFragment.push(RoundTripGeneratorFragment.newInstance(), R.anim.slide_in_right, R.animator.fade_out)
    }

    private fun endRide() {
        // Stops the service, leaves tracking mode, resets the camera, clears ride hazards and then
        // stops listening to the service.
        TrackingServiceManager.endTracking(requireContext())
        mapCommunicator.setIsInTrackingMode(false)
        UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
        viewModel.clearHazardsAfterTracking()
        stopListeningToRideServiceUpdates()
    }

    private fun setupButtons() {
        with(binding) {
            // The plan route, round trip and both landscape ride buttons share the normal text
            // color and background.
            listOf(planRouteButton, roundTripButton, resumeRideLandscape, endRideLandscape).forEach {
                it.setTextColorResource(R.color.textColor)
                it.setBackgroundDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.normal_button_background))
            }
            planRouteButton.setOnClick { navigateToPlanRoute() }
            planRouteContainerLandscape.setOnClickListener { navigateToPlanRoute() }
            roundTripButton.setOnClick { navigateToRoundTripGenerator() }
            roundTripContainerLandscape.setOnClickListener { navigateToRoundTripGenerator() }
            startTrackingButton.setOnClick { checkBatteryOptimizationAndStart() }
            startRideLandscape.setOnClick { checkBatteryOptimizationAndStart() }

            rideButton2.setTitle(getString(R.string.end_ride))
            endRideLandscape.setButtonText(getString(R.string.end_ride))
            // In portrait, rideButton2 ends the ride and rideButton1 toggles pause.
            rideButton2.setOnClick { endRide() }
            endRideLandscape.setOnClick { endRide() }
            rideButton1.setOnClick { togglePause() }
            resumeRideLandscape.setOnClick { togglePause() }

            removeLineIcon.setOnClickListener { mapCommunicator.clearFollowLine() }
        }
        // Paused shows Resume and a paused header; any other state shows Pause and Riding, and
        // landscape copies the same texts.
        trackingStateMachine.currentState.asLiveData().observe(viewLifecycleOwner) { state ->
            val title = getString(if (state == TrackingState.PAUSED) R.string.resume else R.string.pause)
            binding.rideButton1.setTitle(title)
            binding.resumeRideLandscape.setButtonText(title)
            binding.topViewText.text = getString(if (state == TrackingState.PAUSED) R.string.ride_paused else R.string.riding)
            binding.topViewTextLandscape.text = binding.topViewText.text
        }
    }

    private fun togglePause() {
        // Only PAUSED leads to RESUME; every other current state is sent PAUSE.
        trackingStateMachine.transition(
            if (trackingStateMachine.currentState.value == TrackingState.PAUSED) TrackingStateAction.RESUME else TrackingStateAction.PAUSE
        )
    }

    private fun setupRideSessionButtons() {
        with(binding) {
            listOf(rideSessionButtonContainer, rideSessionButtonLandscape, rideSessionButtonTrackingContainer).forEach {
                // Visibility is set once here; setupUi later recomputes it only for
                // rideSessionButtonContainer.
                it.isVisible = viewModel.isRideSessionEnabled()
                it.setContent {
                    val state by viewModel.visualRideSessionState.collectAsStateWithLifecycle()
                    // Starts as an empty list, so the button shows 0 participants until the first
                    // emission.
                    val participants by viewModel.rideSessionParticipants.collectAsStateWithLifecycle(emptyList())
                    RideSessionButton(
                        onClick = { activityCommunicator.onRideSessionButtonPressed() },
                        state = state,
                        nrOfParticipants = participants.size,
                    )
                }
            }
        }
    }

    /**
     * The ride's distance, time and speed, in the user's distance unit.
     */
    private fun setupRideValues() {
        // The unit is read once when the view is created, so a later unit change applies only to a
        // new view.
        val distanceUnit = sharedPrefManager.getDistanceUnit()
        val speedUnit = getString(R.string.per_hour, distanceUnit.getDistanceUnit())
        with(binding) {
            listOf(rideInfo1, rideInfo1Landscape).forEach { it.title.text = distanceUnit.getDistanceUnit() }
            rideInfo2.title.text = getString(R.string.time)
            listOf(rideInfo3, rideInfo3Landscape).forEach { it.title.text = speedUnit }
            speedometer.speedUnit.text = speedUnit
        }
        // The emitted meters are not used here; the view model formats the distance itself in the
        // chosen unit.
        TrackingService.metersTraveled.observe(viewLifecycleOwner) {
            val distance = viewModel.getPresentableDistance(distanceUnit)
            binding.rideInfo1.value.text = distance
            binding.rideInfo1Landscape.value.text = distance
        }
        // Seconds go through the view model. formatElapsedTime gives "02:05" for 125 and "1:02:05"
        // for 3725.
        TrackingService.timerInSeconds.observe(viewLifecycleOwner) { viewModel.setTimeElapsed(it) }
        viewModel.timeElapsed.observe(viewLifecycleOwner) {
            binding.rideInfo2.value.text = DateUtils.formatElapsedTime(it.toLong())
        }
        TrackingService.coordinates.observe(viewLifecycleOwner) {
            // Each new coordinate redraws the speed from the latest location's speed, or 0.0 when
            // there is no location.
            val speed = convertSpeedUnit(distanceUnit, TrackingService.latestLocation?.speed?.toDouble() ?: 0.0)
            listOf(binding.rideInfo3.value, binding.rideInfo3Landscape.value, binding.speedometer.speed).forEach {
                it.text = speed.toFormattedDataString()
            }
        }
    }

    /**
     * A moving rider's tap on an add-hazard button stores an undefined hazard at once; a stationary rider chooses its
     * type first. The upload shows on the buttons, then its message.
     */
    private fun setupAddHazardButtons() {
        with(binding) {
            listOf(addHazardContainer, addHazardTrackingContainer, addHazardContainerLandscape, addHazardTrackingContainerLandscape).forEach {
                it.setOnClickListener {
                    // The view model decides whether the define screen is needed, and the callback
                    // opens it full screen only when it is.
                    viewModel.addHazard { shouldShowDefine ->
                        if (shouldShowDefine) {
                            activityCommunicator.navigateFullscreen(DefineHazardFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
                        }
                    }
                }
            }
            val spinners = listOf(addHazardSpinner, addHazardTrackingSpinner, addHazardSpinnerLandscape, addHazardTrackingSpinnerLandscape)
            val icons = listOf(addHazardIcon, addHazardTrackingIcon, addHazardIconLandscape, addHazardTrackingIconLandscape)
            viewModel.hazardUploadStatus.asLiveData().observe(viewLifecycleOwner) { status ->
                spinners.forEach { it.isVisible = status == HazardUploadStatus.UPLOADING }
                icons.forEach { it.isVisible = status != HazardUploadStatus.UPLOADING }
                // No message for null or UPLOADING; a finished status shows its message once and
                // is then reset.
                if (status == null || status == HazardUploadStatus.UPLOADING) return@observe
                // An empty text shows the app's message that something went wrong
                activityCommunicator.showToast(if (status == HazardUploadStatus.SUCCESS) getString(R.string.hazard_reported) else "")
                viewModel.resetHazardUploadStatus()
            }
        }
    }

    /**
     * The add-hazard buttons show while hazard warnings are on: the default ones before a ride, the tracking ones during it.
     */
    private fun showAddHazardButtons() {
        // A null value counts as off.
        val isEnabled = viewModel.hazardWarningsEnabled.value == true
        with(binding) {
            addHazardContainer.isVisible = isEnabled
            addHazardTrackingContainer.isVisible = isEnabled
            // Only the landscape default container also depends on uiState and hides during a
            // ride; the other three follow the setting alone.
            addHazardContainerLandscape.isVisible = isEnabled && uiState != UiState.TRACKING
            addHazardTrackingContainerLandscape.isVisible = isEnabled
        }
    }

    private fun setupRecenterButton() {
        val buttons = listOf(binding.recenterButton, binding.recenterButtonLandscape)
        buttons.forEach {
            it.root.setOnClickListener {
                // A tap recenters the camera and tells both the auto-recenter timer and the button
                // state machine.
                recenterUser()
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            }
        }
        viewModel.recenterButtonUIState.observe(viewLifecycleOwner) { state ->
            buttons.forEach {
                // Visible only while tracking and not HIDDEN; the timer text shows only for
                // SHOWN_WITH_TIMER.
                it.root.isVisible = uiState == UiState.TRACKING && state != RecenterButtonUIState.HIDDEN
                it.secondsLeft.isVisible = state == RecenterButtonUIState.SHOWN_WITH_TIMER
            }
        }
        viewModel.getSecondsLeft().asLiveData().observe(viewLifecycleOwner) { seconds ->
            buttons.forEach { it.secondsLeft.text = seconds.toString() }
        }
    }

    /**
     * A ride shows the ride's screen; a followed route line adds its remove button to the planning screen.
     */
    private fun setupUiStateListeners() {
        // Launched in the view lifecycle's scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            combine(trackingStateMachine.currentState, viewModel.shouldShowRemoveBtn.asFlow()) { trackingState, showRemoveBtn ->
                when {
                    // Tracking wins over the remove button: a ride with a followed line still
                    // yields TRACKING.
                    trackingState.isTracking -> UiState.TRACKING
                    showRemoveBtn -> UiState.PRE_PLANNING
                    else -> UiState.DEFAULT
                }
            }.distinctUntilChanged().collectLatest(MapFragmentSetupUiStateListeners21(this@MapFragment, this))
        }
    }

    fun setupUi(state: UiState) {
        // Stored first, since showAddHazardButtons and the observers read uiState.
        uiState = state
        val isTracking = state == UiState.TRACKING
        with(binding) {
            defaultButtonsContainer.isVisible = !isTracking
            centerButtonsLandscape.isVisible = !isTracking
            bottomTrackingContainer.isVisible = isTracking
            topViewContainer.isVisible = isTracking
            trackingLandscapeTopContainer.isVisible = isTracking
            rideButtonsLandscape.isVisible = isTracking
            speedometer.root.isVisible = isTracking
            removeLineIconContainer.isVisible = state == UiState.PRE_PLANNING
            rideSessionButtonContainer.isVisible = !isTracking && viewModel.isRideSessionEnabled()
            // The landscape button copies the portrait result; the HIDDEN check uses the view
            // model's current value.
            recenterButton.root.isVisible = isTracking && viewModel.recenterButtonUIState.value != RecenterButtonUIState.HIDDEN
            recenterButtonLandscape.root.isVisible = recenterButton.root.isVisible
            showAddHazardButtons()
            // Called inside a composable lambda: the pieces are no lambdas that setContent can invoke itself
            searchBarContainer.setContent { MapFragmentSetupSearchBar11(state, this@MapFragment)() }
            searchBarContainerLandscape.setContent { MapFragmentSetupSearchBar12(state, this@MapFragment)() }
        }
        // Explorer mode is active only outside a ride.
        viewModel.setExplorerModeActive(!isTracking)
        if (isTracking) {
            // The recenter manager and state machines run only during a ride, with recenterUser as
            // the action to take.
            viewModel.startRecenterManagerAndStateMachines { recenterUser() }
        } else {
            viewModel.stopRecenterManagerAndStateMachines()
        }
        // The orientation is applied again after every state change.
        setupOrientation(resources.configuration.orientation)
    }

    /**
     * Both layouts live in one binding; only the one for the orientation shows.
     */
    private fun setupOrientation(orientation: Int) {
        // Any value other than landscape, including undefined, shows the portrait layout.
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.mapFragment.isVisible = !isLandscape
        binding.containerLandscape.isVisible = isLandscape
    }

    /**
     * Shows the nearest hazard ahead and its distance; tapping the warning hides it.
     */
    fun listenToShowingHazardWarning() {
        // Stopping first means a repeated call does not stack observers, and the warning starts
        // hidden.
        stopListenToShowingHazardWarning()
        viewModel.showingHazardWarning.observe(viewLifecycleOwner) { hazard ->
            listOf(binding.hazardWarningContainer, binding.hazardWarningContainerLandscape).forEach { container ->
                container.isVisible = hazard != null
                // The click listener is replaced on each emission; with a null hazard a tap does
                // nothing.
                container.setOnClickListener { hazard?.let { viewModel.hideShowingHazardWarning(it.id) } }
            }
        }
        viewModel.distanceToShowingHazard.observe(viewLifecycleOwner) { distance ->
            binding.hazardWarningDistance.text = getString(R.string.x_meters, distance)
            binding.hazardWarningDistanceLandscape.text = binding.hazardWarningDistance.text
        }
    }

    fun stopListenToShowingHazardWarning() {
        // removeObservers drops every observer this view lifecycle has on these two LiveData.
        viewModel.showingHazardWarning.removeObservers(viewLifecycleOwner)
        viewModel.distanceToShowingHazard.removeObservers(viewLifecycleOwner)
        binding.hazardWarningContainer.isVisible = false
        binding.hazardWarningContainerLandscape.isVisible = false
    }

    /**
     * The part of the map the controls leave uncovered, where explorer markers are placed.
     */
    fun setupExplorerPerimeters() {
        // Without a context, as when detached, nothing is computed.
        val context = context ?: return
        viewModel.setupExplorerPerimeters(
            getExplorerModePerimeters(
                binding,
                withAddHazardButton = binding.addHazardContainer.isVisible,
                withSpeedometer = uiState == UiState.TRACKING,
                isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
                uiState = uiState,
                context = context,
            )
        )
    }

    /**
     * Slides the controls off the map while a sheet or search covers it; a participant overview keeps the ride
     * session button.
     */
    override fun animateAllMapCoveringUI(isVisible: Boolean, type: MapCoveringUiAnimationType) {
        // Calls that arrive before onCreateView has built the binding are ignored.
        if (!::binding.isInitialized) return
        viewModel.updateIsAnimatingMapCoveringUI(true)
        with(binding) {
            val slides = mutableListOf(
                iconsContainer.animate().translationX(if (isVisible) 0f else (root.width - iconsContainer.left).toFloat()),
                searchBarContainer.animate().translationY(if (isVisible) 0f else -searchBarContainer.bottom.toFloat()),
                searchBarContainerLandscape.animate()
                    .translationY(if (isVisible) 0f else -searchBarContainerLandscape.bottom.toFloat()),
                bottomView.animate().translationY(if (isVisible) 0f else bottomView.height.toFloat()),
                centerButtonsLandscape.animate()
                    .translationY(if (isVisible) 0f else (root.height - centerButtonsLandscape.top).toFloat()),
            )
            // During a participant overview, the ride session buttons stay where they are.
            if (type != MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW) {
                slides += rideSessionButtonContainer.animate()
                    .translationX(if (isVisible) 0f else -rideSessionButtonContainer.right.toFloat())
                slides += rideSessionButtonLandscape.animate()
                    .translationX(if (isVisible) 0f else -rideSessionButtonLandscape.right.toFloat())
            }
            slides.forEach { it.setDuration(DEFAULT_ANIM_DURATION) }
            // All slides share one duration, so the end action on the last one marks the end of
            // the whole animation.
            slides.last().withEndAction { viewModel.updateIsAnimatingMapCoveringUI(false) }
            // Every slide starts only after all of them are configured.
            slides.forEach { it.start() }
        }
    }
}
