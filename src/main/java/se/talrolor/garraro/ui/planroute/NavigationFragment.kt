/*
 * Runs the turn-by-turn screen over the activity's map. Once the activity is ready, it gives the
 * map owner observers for route progress, banner text and raw locations, then asks the view model
 * to start. If that fails, the rider goes back to the map; if it succeeds, ride tracking and the
 * spinner animation start. The tracking state machine drives the pause, resume and end buttons
 * through setCorrectTrackingUI, which the isStartAnimating setter also calls. The hazard setting
 * attaches or drops the hazard observers.
 */
package se.talrolor.garraro.ui.planroute

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowApi
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.adjustedDistanceToNextInstruction
import se.talrolor.garraro.data.machines.TrackingStateAction
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getArrivalDateString
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.secondsToTimeString
import se.talrolor.garraro.data.utils.toFormattedDataString
import se.talrolor.garraro.databinding.NavigationFragmentBinding
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapFragment

/**
 * The navigation screen: starts the trip session on the previewed route, follows the rider and
 * ends the navigation back to the map.
 */
@AndroidEntryPoint
class NavigationFragment : Hilt_NavigationFragment() {

    companion object {
        fun newInstance() = NavigationFragment()
    }

    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    private val viewModel by viewModels<NavigationViewModel>()

    private lateinit var binding: NavigationFragmentBinding

    /**
     * One instance builds both the maneuver arrow updates in showRouteProgress and their removal
     * in finishNavigation.
     */
    private val routeArrowApi = MapboxRouteArrowApi()

    /**
     * Set true when the covering views start to fade. Each view's end action sets it false, so the
     * first of the three views to finish clears it.
     */
    private val _isAnimatingMapCoveringUI = MutableStateFlow(false)
    override val isAnimatingMapCoveringUI: StateFlow<Boolean> = _isAnimatingMapCoveringUI

    /**
     * Every assignment, even of an unchanged value, reruns setCorrectTrackingUI, so the spinner
     * cover shows or hides along with it.
     */
    var isStartAnimating = false
        set(value) {
            field = value
            setCorrectTrackingUI()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.navigation_fragment, container, false)
        // The host activity must implement MapCommunicator; any other activity makes this cast
        // throw.
        mapCommunicator = activity as MapCommunicator
        // Fills the inherited gps-info view fields from the included layout, once for each view
        // creation.
        navigateIcon = binding.gpsInfo.navigateIcon
        navigateContainer = binding.gpsInfo.navigateContainer
        compassIcon = binding.gpsInfo.compassIcon
        compassContainer = binding.gpsInfo.compassContainer
        mapSettingsContainer = binding.gpsInfo.settingsContainer
        return binding.root
    }

    /**
     * In the fragment lifecycle this runs after onViewCreated, so the button listeners and hazard
     * observers are already in place when navigation starts.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The activity's navigation (camera, its observers, the trip session) comes first: it creates the
        // navigation the view model then follows. This screen shows the route progress, the banner's instruction and
        // the distance to a hazard ahead; the rest ask nothing.
        mapCommunicator.startNavigation(
            routeProgressObserver = ::showRouteProgress,
            bannerInstructionObserver = { banner ->
                binding.instructionText.text = banner.primary().text()
                binding.instructionTextLandscape.text = banner.primary().text()
            },
            voiceInstructionsObserver = {},
            adjustCamera = true,
            locationObserver = object : LocationObserver {
                override fun onNewRawLocation(rawLocation: Location) {
                    // With no warning showing, nothing is updated. Otherwise the distance from the
                    // hazard to the raw fix is shown with any fraction dropped, so 87.9 shows as
                    // 87.
                    val hazard = viewModel.showingHazardWarning.value ?: return
                    val distance = hazard.coordinate.distanceTo(Coordinate(rawLocation.latitude, rawLocation.longitude))
                    binding.hazardWarningDistance.text = getString(R.string.x_meters, distance.toInt())
                    // Both the portrait and the landscape views are kept filled, so after a
                    // rotation the newly shown layout already has current text.
                    binding.hazardWarningDistanceLandscape.text = binding.hazardWarningDistance.text
                }
                // Map-matched locations are ignored; the hazard distance uses raw fixes only.
                override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult) = Unit
            },
            offRouteObserver = {},
        )
        // mapRootFragment is known from here on; with no navigable route previewed it goes back.
        if (!viewModel.startNavigation { recenterUser() }) {
            // Returns before navigation mode and tracking begin, but finishNavigation still runs
            // its full teardown, including endTracking.
            finishNavigation()
            return
        }
        mapCommunicator.setIsInNavigationMode(true)
        // The navigation is ridden as a ride: the tracking service records it, the pause and end buttons control it.
        if (!trackingStateMachine.isTracking) {
            TrackingServiceManager.startTracking(requireContext())
            listenToTrackingServiceUpdates()
        }
        // Sets isStartAnimating, so the spinner cover shows until the animation ends.
        startCircleAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On false, every observer this view lifecycle has on either LiveData is removed, the
        // map's hazard layer is emptied and the warning is hidden.
        viewModel.hazardWarningsEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                viewModel.hazards.observe(viewLifecycleOwner) { mapCommunicator.showHazards(it) }
                viewModel.showingHazardWarning.observe(viewLifecycleOwner, ::showHazardWarning)
            } else {
                viewModel.hazards.removeObservers(viewLifecycleOwner)
                viewModel.showingHazardWarning.removeObservers(viewLifecycleOwner)
                mapCommunicator.showHazards(emptyList())
                showHazardWarning(null)
            }
        }
        // The handler receives every tracking state while the view is at least started.
        trackingStateMachine.currentState.asLiveData().observe(viewLifecycleOwner, TrackingStateHandler(this)::handle)

        // While paused, the pause button ends the navigation (portrait); landscape has its own end button.
        binding.pauseButton.setOnClickListener {
            if (isPaused()) finishNavigation() else trackingStateMachine.transition(TrackingStateAction.PAUSE)
        }
        binding.resumeButton.setOnClickListener { trackingStateMachine.transition(TrackingStateAction.RESUME) }
        binding.resumeRideLandscape.setOnClick {
            // In landscape one button toggles between pause and resume, depending on the state at
            // the moment of the tap.
            trackingStateMachine.transition(if (isPaused()) TrackingStateAction.RESUME else TrackingStateAction.PAUSE)
        }
        binding.endRideLandscape.setOnClick { finishNavigation() }
        // Set only once; setCorrectTrackingUI relabels only the other landscape button.
        binding.endRideLandscape.setButtonText(getString(R.string.end_ride))

        binding.explorerContainer.setContent {
            // Collected with lifecycle awareness, so the view model's WhileSubscribed sharing
            // stops upstream five seconds after the view stops.
            ExplorerContainerView(viewModel.rideSessionEdgeIndicators.collectAsStateWithLifecycle().value) {
                viewModel.explorerMarkerTapped(it)
            }
        }
        // Applies the orientation at creation. Later changes arrive through onConfigurationChanged
        // only if the activity handles orientation changes itself.
        setupOrientation(resources.configuration.orientation)
    }

    /**
     * The distance to the next instruction (in the rider's unit), the time left and the arrival, and the arrow of the
     * upcoming maneuver on the map.
     */
    private fun showRouteProgress(routeProgress: RouteProgress) {
        // A null distance leaves the last shown text in place.
        routeProgress.adjustedDistanceToNextInstruction?.let { distance ->
            val unit = sharedPrefManager.getDistanceUnit()
            binding.instructionDistanceText.text =
                "${convertLengthUnit(unit, distance).toFormattedDataString()} ${getString(unit.getPresentableDistanceUnit())}"
            binding.instructionDistanceTextLandscape.text = binding.instructionDistanceText.text
        }
        // Both values come from durationRemaining, which Mapbox gives in seconds.
        binding.durationValue.text = routeProgress.durationRemaining.secondsToTimeString()
        binding.arrivalTime.text = routeProgress.durationRemaining.getArrivalDateString()
        mapCommunicator.updateRouteArrowOnRouteProgress(routeArrowApi.addUpcomingManeuverArrow(routeProgress))
    }

    /**
     * The nearest hazard ahead, as the map screen shows it; tapping the warning hides it.
     */
    private fun showHazardWarning(hazard: Hazard?) {
        // Both containers get the same state, so a rotation keeps the warning as it was.
        listOf(binding.hazardWarningContainer, binding.hazardWarningContainerLandscape).forEach { container ->
            container.isVisible = hazard != null
            // When the hazard is null the listener stays attached but does nothing.
            container.setOnClickListener { hazard?.let { viewModel.hideShowingHazardWarning(it.id) } }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)
    }

    private fun setupOrientation(orientation: Int) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.navigationFragment.isVisible = !isLandscape
        binding.navigationFragmentLandscape.isVisible = isLandscape
        // Re-reads the remote config flag on each orientation setup.
        binding.rideSessionButtonContainer.isVisible = viewModel.isRideSessionEnabled()
        // Posted so that perimeters are measured after layout. If the fragment has detached before
        // the post runs, context is null and nothing is set.
        binding.root.post {
            context?.let {
                viewModel.setupExplorerPerimeters(
                    getExplorerModePerimeters(binding, binding.addHazardContainer.isVisible, true, isLandscape, it)
                )
            }
        }
    }

    /**
     * The loading spinner turns once quickly, then once slowly; the listener clears
     * isStartAnimating when the second turn ends.
     */
    private fun startCircleAnimation() {
        // Goes through the setter, which shows the spinner cover before the first turn starts.
        isStartAnimating = true
        val animator = ObjectAnimator.ofFloat(binding.loadingSpinner, View.ROTATION, 0f, 360f)
        animator.duration = 500
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(AnimateCircleFirstEndListener(animator, this))
        animator.start()
    }

    /**
     * While paused, resume shows and pause turns into end (landscape: pause turns into resume, end
     * stays); the spinner cover stays until the start animation has run.
     */
    fun setCorrectTrackingUI() {
        // Returns early when the setter fires before onCreateView or after detaching; the new
        // isStartAnimating value is still stored.
        if (!::binding.isInitialized || !isAdded) return
        val isPaused = isPaused()
        binding.pauseButton.setText(if (isPaused) R.string.end_ride else R.string.pause)
        binding.resumeButton.isVisible = isPaused
        binding.resumeRideLandscape.setButtonText(getString(if (isPaused) R.string.resume else R.string.pause))
        binding.loadingSpinnerCover.isVisible = isStartAnimating
        updateNavigateButton()
    }

    /**
     * Reads the state machine's current value directly, not the observed LiveData.
     */
    private fun isPaused() = trackingStateMachine.currentState.value == TrackingState.PAUSED

    /**
     * Teardown runs in roughly the reverse order of the start: tracking first, then the view
     * model's timer, recenter button and trip session, then the map's arrows and navigation mode,
     * and last this fragment is replaced by the map screen.
     */
    private fun finishNavigation() {
        TrackingServiceManager.endTracking(requireContext())
        viewModel.finishNavigation()
        mapCommunicator.clearRouteArrows(routeArrowApi.clearArrows())
        mapCommunicator.setIsInNavigationMode(false)
        mapCommunicator.finishNavigationMode()
        mapRootFragment.replace(MapFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)
    }

    override fun animateAllMapCoveringUI(isVisible: Boolean, type: MapCoveringUiAnimationType) {
        // Before onCreateView has run there is nothing to animate, and the flag keeps its value.
        if (!::binding.isInitialized) return
        _isAnimatingMapCoveringUI.value = true
        // Only alpha is animated, so the views keep their layout space while hidden.
        listOf(binding.header, binding.bottomContainer, binding.topContainerLandscape).forEach { view ->
            view.animate().alpha(if (isVisible) 1f else 0f).setDuration(DEFAULT_ANIM_DURATION)
                .withEndAction { _isAnimatingMapCoveringUI.value = false }.start()
        }
    }
}
