/*
 * Shows a planned route preview over the map, with a portrait and a landscape layout that live in
 * one binding and are switched by orientation. onCreateView wires the hazard observers and calls
 * setupUI, which sets up the buttons and observes the view model's route settings, preview state,
 * starting options and preview type. Preview state changes drive the recalculating UI, the result
 * text, the error alert, or a swap back to a plain map fragment when idle. Map-covering controls
 * slide together through a set of animator fields, which are cancelled before being rebuilt and
 * started. Navigation starts only after permission and battery-optimization checks and a possible
 * starting-option refresh.
 */
package se.talrolor.garraro.ui.planroute

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.extensions.startDotsAnimation
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.CurvySettings
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getArrivalDateString
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.data.utils.secondsToTimeString
import se.talrolor.garraro.data.utils.toDecimals
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.GarraroImageAlert
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.components.RideSessionButton
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    /**
     * Set in onCreateView. animateAllMapCoveringUI, setupOrientation and
     * orientationFixRideSessionButton check isInitialized first because they can run before the
     * view exists. The other methods assume onCreateView has already run.
     */
    private lateinit var binding: PreviewRouteFragmentBinding
    internal val viewModel: PreviewRouteViewModel by viewModels()
    private lateinit var tabActivityCommunicator: TabActivityCommunicator
    /**
     * Each slide is kept in a field so that cancelAllAnimations can stop a running slide before a
     * new one is built. The fields stay null until the first animateAllMapCoveringUI call. The two
     * ride session fields are only assigned when ride sessions are enabled.
     */
    private var headerAnimator: ViewPropertyAnimator? = null
    private var headerLandscapeAnimator: ViewPropertyAnimator? = null
    private var rideSessionAnimator: ViewPropertyAnimator? = null
    private var rideSessionLandscapeAnimator: ViewPropertyAnimator? = null
    private var rightIconsContainerAnimator: ViewPropertyAnimator? = null
    private var leftIconsContainerAnimator: ViewPropertyAnimator? = null
    private var bottomViewAnimator: ViewPropertyAnimator? = null
    private var startButtonContainerLandscapeAnimator: ViewPropertyAnimator? = null
    private var saveRouteButtonLandscapeAnimator: ViewPropertyAnimator? = null
    private var roundTripButtonsContainerAnimator: ViewPropertyAnimator? = null
    private var roundTripButtonsContainerLandscapeAnimator: ViewPropertyAnimator? = null
    /**
     * Assigned only while a non-round-trip route is recalculating. updateRouteRecalculatingUI ends
     * both dot animators on every call, so the dots never keep running once the state changes.
     */
    private var dotsTextAnimator: ValueAnimator? = null
    private var dotsTextAnimatorLandscape: ValueAnimator? = null

    /**
     * Used only to record that the road type popup has been shown, so it appears at most once.
     */
    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    companion object {
        fun newInstance() = PreviewRouteFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root view itself and the
        // container adds it.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.preview_route_fragment,
            container,
            false
        )
        val view = binding.root

        // These views and communicators are assigned before the observers below, because those
        // observers call mapCommunicator at once. The casts throw if the host activity does not
        // implement both MapCommunicator and TabActivityCommunicator.
        navigateIcon = binding.gpsInfo.navigateIcon
        navigateContainer = binding.gpsInfo.navigateContainer
        compassIcon = binding.gpsInfo.compassIcon
        compassContainer = binding.gpsInfo.compassContainer
        mapSettingsContainer = binding.gpsInfo.settingsContainer
        mapCommunicator = activity as MapCommunicator
        tabActivityCommunicator = activity as TabActivityCommunicator

        // When warnings turn on, the hazard cache is cleared and the map is asked to settle its
        // viewport, so hazards are fetched fresh before the hazards observer is attached. When
        // they turn off, every hazards observer tied to the view lifecycle is removed and the map
        // markers are cleared with an empty list.
        viewModel.hazardWarningsEnabled.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.invalidateHazardsCache()
                mapCommunicator.onViewportSettled()
                viewModel.hazards.observe(viewLifecycleOwner) { hazards ->
                    mapCommunicator.showHazards(hazards)
                }
            } else {
                viewModel.hazards.removeObservers(viewLifecycleOwner)
                mapCommunicator.showHazards(emptyList())
            }
        }
        viewModel.enabledHazardTypes.asLiveData().observe(viewLifecycleOwner) {
            // The check is for an explicit false, so a null value (warnings not yet known) still
            // lets the refetch run.
            if (viewModel.hazardWarningsEnabled.value == false) return@observe

            mapCommunicator.onViewportSettled()
            // Only a successful preview has a polyline to search around.
            val state = viewModel.routePreviewState.value
            if (state is TripPlannerManager.RoutePreviewState.Success) {
                // Re-queries hazards along the current polyline with the same 50 used by the
                // preview-state observer, so a change of hazard filters matches a fresh route.
                viewModel.getHazardsAroundRoute(state.routePreview.polyline, 50)
            }
        }

        // The click handlers and observers are set up before updateNavigateButton, and all of them
        // before the view is returned.
        setupUI()
        updateNavigateButton()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the layout for the current orientation each time the fragment becomes visible.
        // The binding already exists by then.
        setupOrientation(resources.configuration.orientation)
    }

    override fun onResume() {
        super.onResume()
        // UNSPECIFIED lets the system choose the orientation again, so the preview can rotate
        // between its two layouts.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.TRIP_PLANNER)
    }

    /**
     * True from the start of animateAllMapCoveringUI until the landscape round trip container
     * finishes its slide.
     */
    override val isAnimatingMapCoveringUI: StateFlow<Boolean>
        get() = viewModel.isAnimatingMapCoveringUI

    /**
     * Hiding slides each control off its nearest screen edge by its own size, plus its position
     * where needed. Showing animates every translation back to 0. For example, a header with
     * height 120 gets translationY -120 when hidden. On show, the bottom and button groups wait
     * 250 ms so they follow the header. Start actions make each view VISIBLE so the slide can be
     * seen, and end actions set the final visibility.
     */
    override fun animateAllMapCoveringUI(isVisible: Boolean, type: MapCoveringUiAnimationType) {
        if (!::binding.isInitialized) return
        if (isVisible) {
            // Showing first applies the current orientation, so the layout being slid in is the
            // one that is visible.
            setupOrientation(resources.configuration.orientation)
        }
        // A local copy lets the start and end lambdas capture this exact binding instance.
        val binding = this.binding
        // Old animators are cancelled before the fields are replaced. ViewPropertyAnimator skips
        // end actions on cancel, so only the newest run's end actions apply.
        cancelAllAnimations()
        viewModel.updateIsAnimatingMapCoveringUI(true)
        if (viewModel.isRideSessionEnabled()) animateRideSessionButton(isVisible, type)

        headerAnimator = binding.header.animate()
            .translationY(if (isVisible) 0f else -binding.header.height.toFloat())
            .setDuration(250)
            .withStartAction { binding.header.visibility = View.VISIBLE }
            .withEndAction { binding.header.isVisible = isVisible }
        // Landscape header moves left by its width plus its x. For example, width 300 and x 16
        // give -316, which puts its right edge at the parent's left edge.
        headerLandscapeAnimator = binding.headerLandscape.animate()
            .translationX(if (isVisible) 0f else -binding.headerLandscape.width.toFloat() - binding.headerLandscape.x)
            .setDuration(250)
            .withStartAction { binding.headerLandscape.visibility = View.VISIBLE }
            .withEndAction { binding.headerLandscape.isVisible = isVisible }
        rightIconsContainerAnimator = binding.rightIconsContainer.animate()
            .translationX(if (isVisible) 0f else binding.rightIconsContainer.width.toFloat())
            .setDuration(250)
            .withStartAction { binding.rightIconsContainer.visibility = View.VISIBLE }
            .withEndAction { binding.rightIconsContainer.isVisible = isVisible }
        // The inner container sits inside leftIconsContainer, so both x offsets are subtracted to
        // clear the screen's left edge and not only the parent's.
        leftIconsContainerAnimator = binding.leftInnerIconsContainer.animate()
            .translationX(if (isVisible) 0f else -binding.leftInnerIconsContainer.width.toFloat() - binding.leftInnerIconsContainer.x - binding.leftIconsContainer.x)
            .setDuration(250)
            .withStartAction { binding.leftInnerIconsContainer.visibility = View.VISIBLE }
            .withEndAction { binding.leftInnerIconsContainer.isVisible = isVisible }
        bottomViewAnimator = binding.bottomView.animate()
            .translationY(if (isVisible) 0f else binding.bottomView.height.toFloat())
            .setDuration(250)
            .setStartDelay(if (isVisible) 250 else 0)
            .withStartAction { binding.bottomView.visibility = View.VISIBLE }
            .withEndAction { binding.bottomView.isVisible = isVisible }
        // Moves down by the view's bottom coordinate (height plus y). The start action only shows
        // it outside round trip mode, so round trip previews never reveal it here. It is set to
        // GONE only at the end of a hide.
        startButtonContainerLandscapeAnimator = binding.startButtonContainerLandscape.animate()
            .translationY(if (isVisible) 0f else binding.startButtonContainerLandscape.height + binding.startButtonContainerLandscape.y)
            .setStartDelay(if (isVisible) 250 else 0)
            .withStartAction { if (viewModel.routePreviewType.value != TripPlannerManager.RoutePreviewType.ROUND_TRIP) binding.startButtonContainerLandscape.visibility = View.VISIBLE }
            .withEndAction { if (!isVisible) binding.startButtonContainerLandscape.visibility = View.GONE }
            .setDuration(250)
        // Same rule as the landscape start button: shown on start only when the preview is not a
        // round trip, and set to GONE only after hiding.
        saveRouteButtonLandscapeAnimator = binding.saveRouteButtonLandscape.animate()
            .translationY(if (isVisible) 0f else binding.saveRouteButtonLandscape.height + binding.saveRouteButtonLandscape.y)
            .setStartDelay(if (isVisible) 250 else 0)
            .withEndAction { if (!isVisible) binding.saveRouteButtonLandscape.visibility = View.GONE }
            .withStartAction { if (viewModel.routePreviewType.value != TripPlannerManager.RoutePreviewType.ROUND_TRIP) binding.saveRouteButtonLandscape.visibility = View.VISIBLE }
            .setDuration(250)
        // The round trip containers only translate. Their visibility is not changed here.
        roundTripButtonsContainerAnimator = binding.roundTripButtonsContainer.animate()
            .translationY(if (isVisible) 0f else binding.roundTripButtonsContainer.height.toFloat())
            .setStartDelay(if (isVisible) 250 else 0)
            .setDuration(250)
        roundTripButtonsContainerLandscapeAnimator = binding.roundTripButtonsContainerLandscape.animate()
            .translationY(if (isVisible) 0f else binding.roundTripButtonsContainerLandscape.height.toFloat())
            .setStartDelay(if (isVisible) 250 else 0)
            .setDuration(250)
            .withEndAction { viewModel.updateIsAnimatingMapCoveringUI(false) }

        // Starts the nine layout animators. The ride session animators were already started in
        // animateRideSessionButton.
        startAllAnimations()
    }

    /**
     * Before a hide, the translations are reset to 0 so that y and x read the plain layout
     * position, because View.getY and getX include translation. In participant overview the
     * buttons move to the distance getSizeInDp(16) from the top in portrait and from the left in
     * landscape, not off screen. If that distance is 48, the button y is 200 and the parent y is
     * 300, then translationY is 48 - 200 - 300 = -452. Other types slide the buttons off the left
     * edge.
     */
    private fun animateRideSessionButton(isVisible: Boolean, type: MapCoveringUiAnimationType) {
        val binding = this.binding
        if (!isVisible) {
            binding.rideSessionButtonContainer.translationX = 0f
            binding.rideSessionButtonContainer.translationY = 0f
            binding.rideSessionButtonContainerLandscape.translationX = 0f
        }

        rideSessionAnimator = binding.rideSessionButtonContainer.animate().setDuration(250)
        rideSessionLandscapeAnimator =
            binding.rideSessionButtonContainerLandscape.animate().setDuration(250)

        if (type == MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW) {
            val context = binding.root.context
            val targetDistance = context.getSizeInDp(16)
            rideSessionAnimator?.translationY(if (isVisible) 0f else targetDistance - binding.rideSessionButtonContainer.y - binding.leftIconsContainer.y)
            rideSessionLandscapeAnimator?.translationX(if (isVisible) 0f else targetDistance - binding.rideSessionButtonContainerLandscape.x)
        } else {
            rideSessionAnimator?.translationX(if (isVisible) 0f else -binding.rideSessionButtonContainer.width - binding.rideSessionButtonContainer.x - binding.leftIconsContainer.x)
            rideSessionLandscapeAnimator?.translationX(if (isVisible) 0f else -binding.rideSessionButtonContainerLandscape.width - binding.rideSessionButtonContainerLandscape.x)
        }

        rideSessionAnimator?.start()
        rideSessionLandscapeAnimator?.start()
    }

    /**
     * Called after a rotation while participants are being overviewed. Translations are zeroed
     * first so that y and x reflect the new layout and not the old offset, and then the same 16
     * offsets as the overview animation are reapplied directly, without animating.
     */
    private fun orientationFixRideSessionButton() {
        if (!::binding.isInitialized) return
        val binding = this.binding
        binding.rideSessionButtonContainer.translationY = 0f
        binding.rideSessionButtonContainerLandscape.translationX = 0f

        val context = binding.root.context
        val targetDistance = context.getSizeInDp(16)
        binding.rideSessionButtonContainer.translationY = targetDistance - binding.rideSessionButtonContainer.y - binding.leftIconsContainer.y
        binding.rideSessionButtonContainerLandscape.translationX = targetDistance - binding.rideSessionButtonContainerLandscape.x
    }

    private fun startAllAnimations() {
        // Null entries are skipped through the safe call, so this is harmless before any animator
        // has been built.
        listOf(
            headerAnimator,
            headerLandscapeAnimator,
            rightIconsContainerAnimator,
            leftIconsContainerAnimator,
            bottomViewAnimator
        )
            .plus(startButtonContainerLandscapeAnimator)
            .plus(saveRouteButtonLandscapeAnimator)
            .plus(roundTripButtonsContainerAnimator)
            .plus(roundTripButtonsContainerLandscapeAnimator)
            .forEach { it?.start() }
    }

    /**
     * Unlike startAllAnimations, this also includes the two ride session animators, so they stop
     * before a new run as well.
     */
    private fun cancelAllAnimations() {
        listOf(
            headerAnimator,
            headerLandscapeAnimator,
            rightIconsContainerAnimator,
            leftIconsContainerAnimator,
            bottomViewAnimator,
            startButtonContainerLandscapeAnimator,
            saveRouteButtonLandscapeAnimator,
            roundTripButtonsContainerAnimator,
            roundTripButtonsContainerLandscapeAnimator,
            rideSessionAnimator,
            rideSessionLandscapeAnimator
        )
            .forEach { it?.cancel() }
    }

    override fun onPause() {
        super.onPause()
        with(binding) {
            // Stops any view animation on both spinners so it does not run while the fragment is
            // paused.
            OrientationUtils.setOnBoth(spinner, spinnerLandscape) { it.clearAnimation() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val seenPopups = sharedPrefManager.hasSeenPopups
        // The popup needs two conditions: the key has not been recorded yet, and the curvy road
        // feature is available.
        if (!seenPopups.contains("roadType") && CurvySettings.isCurvyAvailable()) {
            // The key is stored before the delayed show, so the popup is not offered again even if
            // the activity is gone when the 400 ms delay ends.
            sharedPrefManager.hasSeenPopups = seenPopups + listOf("roadType")
            Handler(Looper.getMainLooper()).postDelayed({
                // Skipped if the fragment is no longer attached when the delay ends.
                activity?.let {
                    GarraroImageAlert(
                        getString(R.string.road_type),
                        getString(R.string.road_type_new_feature_description),
                        R.drawable.road_type_new_feature,
                        true
                    ).show(it)
                }
            }, 400)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs when the activity handles the change itself instead of being recreated, so the
        // portrait and landscape layouts are switched here.
        setupOrientation(newConfig.orientation)

        // Re-apply the participant overview offsets once the new layout has been positioned
        Handler(Looper.getMainLooper()).postDelayed({
            if (viewModel.isOverviewingParticipants.value) orientationFixRideSessionButton()
        }, 100)
    }

    /**
     * Shows one of the two root layouts and then moves the icon containers. post waits for the
     * header to be laid out, because its height or width is 0 before layout. In portrait the top
     * margin is the header height plus 16, for example 200 + 48 = 248. In landscape the top margin
     * is a fixed 50 pixels, and the left margin clears the landscape header's width plus 26.
     */
    private fun setupOrientation(orientationConfig: Int) {
        if (!::binding.isInitialized) return
        val binding = this.binding
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.previewRouteFragment.isVisible = true
                binding.previewRouteFragmentLandscape.isVisible = false

                // The portrait ride session button appears only when ride sessions are enabled.
                // Landscape always hides it, and the landscape container keeps its own visibility.
                binding.rideSessionButtonContainer.isVisible = viewModel.isRideSessionEnabled()

                binding.header.post {
                    val topMargin = binding.header.height + requireContext().getSizeInDp(16)
                    binding.rightIconsContainer.layoutParams =
                        FrameLayout.LayoutParams(binding.rightIconsContainer.layoutParams).apply {
                            this.topMargin = topMargin
                            gravity = Gravity.END
                        }
                    binding.leftIconsContainer.layoutParams =
                        FrameLayout.LayoutParams(binding.leftIconsContainer.layoutParams).apply {
                            this.topMargin = topMargin
                            marginStart = requireContext().getSizeInDp(16)
                            gravity = Gravity.START
                        }
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.previewRouteFragmentLandscape.isVisible = true
                binding.previewRouteFragment.isVisible = false
                binding.rideSessionButtonContainer.isVisible = false

                binding.headerLandscape.post {
                    binding.rightIconsContainer.layoutParams =
                        FrameLayout.LayoutParams(binding.rightIconsContainer.layoutParams).apply {
                            topMargin = 50
                            gravity = Gravity.END
                        }
                    binding.leftIconsContainer.layoutParams =
                        FrameLayout.LayoutParams(binding.leftIconsContainer.layoutParams).apply {
                            topMargin = requireContext().getSizeInDp(16)
                            marginStart = binding.headerLandscape.width + requireContext().getSizeInDp(26)
                            gravity = Gravity.START
                        }
                }
            }
        }

        // Measure the explorer perimeters once the new layout has settled
        lifecycleScope.launch(Dispatchers.Main) {
            // Every call launches its own delayed measurement, and lifecycleScope drops any that
            // are still pending when the fragment is destroyed. The delay gives the repositioned
            // containers time to settle before they are measured.
            delay(1_000)
            setupExplorerPerimeters()
        }
    }

    /**
     * Click handlers are set up before the observers, so buttons already work when the first
     * emission updates the UI.
     */
    private fun setupUI() {
        setupStartButton()
        setupReverseButton()
        setupDeleteButton()
        setupBackButton()
        setupSegmentedControl()
        setupSafetyIcon()
        setupSavePlannedRouteIcon()
        setupRoundTripUI()
        setupRouteSettingsAndPreviewObserving()
        setupStartingOptionsObserving()
        setupSearchButton()
        setupRideSessionButton()
        setupExplorerContainer()
    }

    private fun setupRouteSettingsAndPreviewObserving() {
        // Runs on every settings emission. The road type listener is set again each time, and the
        // icon follows the road type, with CURVY and TWISTY sharing one icon.
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { settings ->
            setupRoadTypeIcon()
            binding.roadTypeButtonIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    when (settings.roadType) {
                        RoadType.FAST -> R.drawable.fast_button_icon_selected
                        RoadType.AVOID_HIGHWAY -> R.drawable.avoid_highway_button_icon_selected
                        RoadType.CURVY, RoadType.TWISTY -> R.drawable.twisty_button_icon_selected
                    }
                )
            )

            // Mark the starting option whose settings match the current route settings
            viewModel.startingOptions.value?.let {
                // The via-start option is checked first, so it wins when both options match. When
                // neither matches, the selection is left as it was.
                when {
                    settings.isSameFetchSettings(it.viaStartOption.routeSettings) -> {
                        with(binding) {
                            OrientationUtils.setOnBoth(startFromPositionButton,
                                startFromPositionButtonLandscape) { button -> button.isSelected = true }
                            OrientationUtils.setOnBoth(jumpInButton, jumpInButtonLandscape) { button -> button.isSelected = false }
                        }
                    }

                    settings.isSameFetchSettings(it.jumpInOption.routeSettings) -> {
                        with(binding) {
                            OrientationUtils.setOnBoth(startFromPositionButton,
                                startFromPositionButtonLandscape) { button -> button.isSelected = false }
                            OrientationUtils.setOnBoth(jumpInButton, jumpInButtonLandscape) { button -> button.isSelected = true }
                        }
                    }
                }
            }
        }

        // Maps each preview state to the UI. Only Success and Error clear the recalculating look,
        // and Loading sets it.
        viewModel.routePreviewState.asLiveData().observe(viewLifecycleOwner) { state ->
            when (state) {
                is TripPlannerManager.RoutePreviewState.Success -> {
                    updateRouteRecalculatingUI(isRecalculating = false)
                    handleRoutePreviewSuccess(state.routePreview)
                    // Looks up hazards along the new polyline with the same 50 as the hazard-type
                    // observer.
                    viewModel.getHazardsAroundRoute(state.routePreview.polyline, 50)
                }

                TripPlannerManager.RoutePreviewState.Loading -> updateRouteRecalculatingUI(isRecalculating = true)
                TripPlannerManager.RoutePreviewState.Error -> {
                    updateRouteRecalculatingUI(isRecalculating = false)
                    handleRoutePreviewError()
                }

                TripPlannerManager.RoutePreviewState.Idle -> {
                    viewModel.clearAroundRouteHazards()
                    // Idle means there is no route to show, so route hazards are dropped and this
                    // fragment is replaced by the plain map.
                    mapRootFragment.replace(
                        MapFragment.newInstance(), R.animator.fade_in, R.animator.fade_out
                    )
                }
            }
        }
    }

    /**
     * Both dot animators are ended first, so a stale animation never overlaps a new one or
     * outlives the loading state. While recalculating, the starting-option buttons are disabled
     * and set to 0.5 alpha. The save route buttons are only dimmed, and the other buttons use
     * setDisabled.
     */
    private fun updateRouteRecalculatingUI(isRecalculating: Boolean) {
        dotsTextAnimator?.end()
        dotsTextAnimatorLandscape?.end()
        with(binding) {
            arrayListOf(
                startFromPositionButton,
                startFromPositionButtonLandscape,
                jumpInButton,
                jumpInButtonLandscape
            ).forEach {
                it.isEnabled = !isRecalculating
                it.alpha = if (!isRecalculating) 1f else .5f
            }
            saveRouteButton.alpha = if (isRecalculating) .5f else 1f
            saveRouteButtonLandscape.alpha = if (!isRecalculating) 1f else .5f
            saveRoundTripButton.setDisabled(isRecalculating)
            saveRoundTripButtonLandscape.setDisabled(isRecalculating)
            recalculateButton.setDisabled(isRecalculating)
            recalculateButtonLandscape.setDisabled(isRecalculating)
            navigateButton.setDisabled(isRecalculating)
            navigateButtonLandscape.setDisabled(isRecalculating)

            if (isRecalculating) {
                listOf(
                    leftInfoBottomText,
                    rightInfoBottomText,
                    leftInfoBottomTextLandscape,
                    rightInfoBottomTextLandscape
                ).forEach { it.text = "----" }

                title.visibility = View.INVISIBLE
                titleLandscape.visibility = View.INVISIBLE
                OrientationUtils.setOnBoth(spinner, spinnerLandscape) { it.isVisible = true }

                // Round trips show only the spinners. Point-to-point routes also show the loading
                // button with animated dots.
                if (!viewModel.isCurrentRouteRoundTrip()) {
                    loadingButton.isVisible = true
                    loadingButtonLandscape.isVisible = true
                    dotsTextAnimator = loadingButtonText.startDotsAnimation(
                        requireActivity().getString(R.string.generating_route)
                    )
                    dotsTextAnimatorLandscape = loadingButtonTextLandscape.startDotsAnimation(
                        requireActivity().getString(R.string.generating_route)
                    )
                }
            } else {
                OrientationUtils.setOnBoth(spinner, spinnerLandscape) { it.isVisible = false }

                // Hidden on both layouts whatever the route type, so a loading button shown for a
                // point-to-point route never stays visible.
                loadingButton.isVisible = false
                loadingButtonLandscape.isVisible = false

                title.visibility = View.VISIBLE
                titleLandscape.visibility = View.VISIBLE
            }
        }
    }

    private fun handleRoutePreviewSuccess(routePreview: RoutePreview) {
        val userModel: UserModel? = currentUserViewModel.currentUserProfile.value
        // Falls back to kilometers when there is no profile or its unit string is not recognized.
        val uiDistanceUnit = getDistanceUnitFromString(userModel?.distanceUnit) ?: DistanceUnit.KILOMETER

        val formattedDuration = routePreview.duration.secondsToTimeString()
        val formattedArrivalDate = routePreview.duration.getArrivalDateString()
        with (binding) {
            // Round trips show the duration in the right-hand text and leave the title alone.
            // Other routes put the duration in the title and the arrival time in the right-hand
            // text.
            if (viewModel.isCurrentRouteRoundTrip()) {
                rightInfoBottomText.text = formattedDuration
                rightInfoBottomTextLandscape.text = formattedDuration
            } else {
                title.text = formattedDuration
                titleLandscape.text = formattedDuration
                rightInfoBottomText.text = formattedArrivalDate
                rightInfoBottomTextLandscape.text = formattedArrivalDate
            }

            // The distance is converted to the user's unit and rounded to 0 decimals, then
            // followed by the unit string, for example 42 and the unit.
            val distanceInUiDistanceUnit =
                convertLengthUnit(uiDistanceUnit, routePreview.distance).toDecimals(0)
            val distanceUnitString = getString(uiDistanceUnit.getPresentableDistanceUnit())
            leftInfoBottomText.text = "$distanceInUiDistanceUnit $distanceUnitString"
            leftInfoBottomTextLandscape.text = "$distanceInUiDistanceUnit $distanceUnitString"

            // The button reads navigate only when navigation can start right away. Otherwise it
            // asks to calculate the route, which leads to the starting-option choice.
            val buttonTitle =
                if (viewModel.isAbleToStartNavigation()) R.string.navigate
                else R.string.calculate_route
            val buttonText = getString(buttonTitle)
            startButton.setTitle(buttonText)
            startButtonLandscape.setTitle(buttonText)
        }
    }

    private fun handleRoutePreviewError() {
        // Reads the settings the view model currently holds and reports the failure to analytics
        // before the alert is shown.
        val latestCorrectRouteSettings: RouteSettings = viewModel.routeSettings.value
        if (viewModel.isCurrentRouteRoundTrip()) {
            MixpanelService.Event.RoundTrip.roundTripRequestError(
                context,
                !viewModel.isNewRoundTrip,
                viewModel.roundTripSettings.value
                    ?: RoundTripSettings(latestCorrectRouteSettings.waypoints.first(), 0, 0),
                latestCorrectRouteSettings.avoidFerries,
                latestCorrectRouteSettings.avoidTolls,
                latestCorrectRouteSettings.avoidUnpaved
            )
        } else {
            MixpanelService.Event.Routing.routeRequestError(
                context,
                latestCorrectRouteSettings.waypoints.mapNotNull { it.location?.let { point -> Coordinate(point) } },
                latestCorrectRouteSettings.roadType,
                latestCorrectRouteSettings.avoidFerries,
                latestCorrectRouteSettings.avoidTolls,
                latestCorrectRouteSettings.avoidUnpaved
            )
        }
        activity?.let {
            GarraroAlert.Builder(it)
                .setIcon(R.drawable.error_triangle)
                .setTitle(getString(R.string.error_calculating_route))
                .setDescription(getString(R.string.error_calculating_route_description))
                .setPrimaryButton()
                .setOnDismiss {
                    // On dismiss, the view model first tries to restore the last settings that
                    // produced a route. Only if there are none is the route cleared, with the
                    // camera left where it is.
                    val hasResetToOldSettings = viewModel.resetToLatestCorrectSettings()
                    if (!hasResetToOldSettings) deleteAndClearRoute(false)
                }
                .build()
                .show()
        }
    }

    private fun setupStartButton() {
        with(binding) {
            // Both layouts share one handler, so the portrait and landscape buttons behave the
            // same.
            startButton.setOnClick { showNavigateViaOrStart() }
            startButtonLandscape.setOnClick { showNavigateViaOrStart() }
        }
    }

    private fun setupSegmentedControl() {
        with(binding) {
            // Each pair of buttons calls the same toggle in both layouts. The routeSettings
            // observer then updates which button is selected.
            startFromPositionButton.setOnClickListener {
                viewModel.toggleViaStart()
            }
            jumpInButton.setOnClickListener {
                viewModel.toggleJumpIn()
            }
            startFromPositionButtonLandscape.setOnClickListener {
                viewModel.toggleViaStart()
            }
            jumpInButtonLandscape.setOnClickListener {
                viewModel.toggleJumpIn()
            }
        }
    }

    /**
     * Returns if the fragment is detached. A missing location permission only shows a toast and
     * stops. Battery optimization is the next check, and only when the view model allows showing
     * it. Otherwise navigation starts.
     */
    private fun checkSettingsAndStart() {
        val context = context ?: return
        val batteryOptimizationWorks = context.isBatteryOptimizationCorrect()
        val permissionsWork = checkLocationPermission(context)

        if (!permissionsWork) {
            Toast.makeText(
                context,
                getString(R.string.location_permission_toast),
                Toast.LENGTH_LONG
            )
                .show()
        } else if (!batteryOptimizationWorks && viewModel.isAllowedToShowBatteryOptimization.value) {
            activityCommunicator.navigateFullscreen(
                BatteryOptimizationFragment.newInstance(),
                R.animator.slide_up, R.animator.slide_down
            )
            // The result is reset to null before observing, so a stale value from an earlier flow
            // cannot fire at once. The first non-null result removes the observer, resets the
            // value, and starts only when it is true.
            viewModel.updateShouldStartAfterPermissionFlow(null)
            viewModel.shouldStartAfterPermissionFlow.observe(viewLifecycleOwner) {
                if (it != null) {
                    viewModel.shouldStartAfterPermissionFlow.removeObservers(viewLifecycleOwner)
                    viewModel.updateShouldStartAfterPermissionFlow(null)
                    if (it) checkStartingOptionAndStartNavigation()
                }
            }
        } else {
            checkStartingOptionAndStartNavigation()
        }
    }

    private fun checkStartingOptionAndStartNavigation() {
        // True only when starting options exist and the via-start option's settings match the
        // current route settings.
        val isCurrentRouteSavedRoute = viewModel.startingOptions.value
            ?.viaStartOption?.routeSettings
            ?.isSameFetchSettings(viewModel.routeSettings.value)
            ?: false

        // With no starting options, or when the route already begins at the user, navigation
        // starts at once. Otherwise the matching option is refreshed and navigation starts in its
        // callback.
        if (viewModel.startingOptions.value == null || viewModel.isStartingAtUserPosition()) {
            startNavigation()
        } else {
            viewModel.refreshStartingOption(
                if (isCurrentRouteSavedRoute) StartingOption.VIA_START else StartingOption.JUMP_IN
            ) {
                startNavigation()
            }
        }
    }

    private fun startNavigation() {
        // Empty waypoints are removed before the analytics event, so the reported waypoint count
        // covers only real stops.
        viewModel.clearEmptyWaypoints()
        val userPosition = mapCommunicator.getUserPosition()
        MixpanelService.Event.Map.StartNavigation(
            MixpanelEntryPoints.getStartNavigationEntryPoint(),
            userPosition,
            viewModel.routeSettings.value.waypoints.size,
            currentUserViewModel.isSafetyTrackingEnabled()
        ).track(context)
        // The entry point is reset after tracking, so a later navigation start does not reuse it.
        MixpanelEntryPoints.resetStartNavigationEntryPoint()

        AppsFlyerService.Event.startNavigation(context)

        // Replaces this preview with the navigation screen in the map root.
        mapRootFragment.replace(
            NavigationFragment.newInstance(), R.animator.fade_in, R.animator.fade_out
        )
    }

    private fun showNavigateViaOrStart() {
        // When navigation cannot start yet, this asks the view model to build the starting
        // options. The startingOptions observer then reveals the choice buttons.
        if (viewModel.isAbleToStartNavigation()) {
            checkSettingsAndStart()
        } else {
            viewModel.initializeChooseStartingOptions()
        }
    }

    private fun setupStartingOptionsObserving() {
        // A non-null value shows the navigate-via container and both choice buttons in both
        // layouts. Null hides all three pairs.
        viewModel.startingOptions.asLiveData().observe(viewLifecycleOwner) { startingOptions ->
            if (startingOptions != null) {
                with (binding) {
                    OrientationUtils.setOnBoth(navigateViaContainer,
                        navigateViaContainerLandscape) { it.isVisible = true }
                    OrientationUtils.setOnBoth(startFromPositionButton,
                        startFromPositionButtonLandscape) { it.isVisible = true }
                    OrientationUtils.setOnBoth(jumpInButton,
                        jumpInButtonLandscape) { it.isVisible = true }
                }
            } else {
                with (binding) {
                    OrientationUtils.setOnBoth(startFromPositionButton,
                        startFromPositionButtonLandscape) { it.isVisible = false }
                    OrientationUtils.setOnBoth(jumpInButton,
                        jumpInButtonLandscape) { it.isVisible = false }
                    OrientationUtils.setOnBoth(navigateViaContainer,
                        navigateViaContainerLandscape) { it.isVisible = false }
                }
            }
        }
    }

    private fun setupReverseButton() {
        with(binding) {
            // Reversing only updates the view model. The route settings and preview observers
            // refresh the UI.
            reverseIconContainer.setOnClickListener { viewModel.reverseRoute() }
        }
    }

    private fun setupDeleteButton() {
        with(binding) {
            deleteIconContainer.setOnClickListener { deleteRoute() }
            deleteIconContainerLandscape.setOnClickListener { deleteRoute() }
        }
    }

    /**
     * Closes any open bottom sheet, then shows a confirmation dialog. Its action clears the route
     * and resets the camera through the default argument.
     */
    fun deleteRoute() {
        tabActivityCommunicator.closeBottomSheet()
        activityCommunicator.getPopup().showChoiceDialog(
            getString(R.string.Cancel_route_planning),
            getString(R.string.Alert_CancelRoutePlanning),
            getString(R.string.Yes),
            getString(R.string.No)
        ) {
            deleteAndClearRoute()
        }
    }

    /**
     * Clears all three analytics entry points so that a later route does not inherit them.
     * resetCamera is false on the error path, which keeps both the camera and the navigate button
     * as they are.
     */
    private fun deleteAndClearRoute(resetCamera: Boolean = true) {
        MixpanelEntryPoints.resetSavePlannedRouteEntryPoint()
        MixpanelEntryPoints.resetSaveRouteEntryPoint()
        MixpanelEntryPoints.resetStartNavigationEntryPoint()
        viewModel.clearRoutePreviewAndSettings()
        if (resetCamera) {
            UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
            updateNavigateButton()
        }
        mapCommunicator.clearRoute()
    }

    private fun setupSafetyIcon() {
        with(binding) {
            // Opens safety tracking full screen and logs the icon tap.
            safetyIconContainer.setOnClickListener {
                activityCommunicator.navigateFullscreen(
                    SafetyTrackingFragment.newInstance(),
                    R.anim.slide_in_right,
                    R.anim.slide_out_right
                )
                EventService.logEvent(Event.safetyTrackingIconClicked)
            }

            // Tints the icon with the primary color when safety tracking is enabled and with the
            // text color otherwise. Null values are ignored.
            currentUserViewModel.currentUserSafetyTracking.observe(viewLifecycleOwner) { userSafetyTracking ->
                userSafetyTracking?.let {
                    with(binding) {
                        safetyIcon.imageTintList =
                            if (userSafetyTracking.isSafetyTrackingEnabled) {
                                ContextCompat.getColorStateList(
                                    requireContext(),
                                    R.color.colorPrimary
                                )
                            } else {
                                ContextCompat.getColorStateList(
                                    requireContext(),
                                    R.color.textColor
                                )
                            }
                    }
                }
            }
        }
    }

    private fun setupRoadTypeIcon() {
        with(binding) {
            // The sheet opens on the current road type. A selection updates the view model, and
            // the routeSettings observer then changes the icon.
            roadTypeButtonContainer.setSafeOnClickListener {
                val bottomSheet = RouteSettingsBottomSheetDialogFragment(
                    viewModel.routeSettings.value.roadType,
                    object : RouteSettingsBottomSheetClickListener {
                        override fun onRoadTypeSelected(roadType: RoadType) {
                            viewModel.updateRoadType(roadType)
                        }
                    }
                )
                // Any open bottom sheet is closed before this dialog is shown from the child
                // fragment manager.
                tabActivityCommunicator.closeBottomSheet()
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
            }
        }
    }

    private fun setupSearchButton() {
        with(binding) {
            searchIconContainer.setSafeOnClickListener {
                // Opens location search in map search mode as a full screen slide-up.
                activityCommunicator.navigateFullscreen(
                    SearchLocationFragment.newInstance(
                        SearchLocationMode.MAP_SEARCH
                    ),
                    R.animator.slide_up, R.animator.slide_down
                )
            }
        }
    }

    /**
     * Collects the visual state and the participant list with lifecycle awareness. The participant
     * list starts empty, and only its size is passed to the button.
     */
    @Composable
    fun RideSessionButtonContainer() {
        val visualRideSessionState = viewModel.visualRideSessionState.collectAsStateWithLifecycle()
        val participants = viewModel.rideSessionParticipants.collectAsStateWithLifecycle(emptyList())
        RideSessionButton(
            { activityCommunicator.onRideSessionButtonPressed() },
            visualRideSessionState.value,
            participants.value.size
        )
    }

    /**
     * When ride sessions are disabled, both containers are hidden and never get Compose content.
     */
    private fun setupRideSessionButton() {
        val isRideSessionEnabled = viewModel.isRideSessionEnabled()
        with(binding) {
            if (isRideSessionEnabled) {
                rideSessionButtonContainer.setContent { RideSessionButtonContainer() }
                rideSessionButtonContainerLandscape.setContent { RideSessionButtonContainer() }
            } else {
                rideSessionButtonContainer.isVisible = false
                rideSessionButtonContainerLandscape.isVisible = false
            }
        }
    }

    private fun setupExplorerContainer() {
        with(binding) {
            // Shows the ride session edge indicators and sends taps back to the view model.
            explorerContainer.setContent {
                ExplorerContainerView(
                    viewModel.rideSessionEdgeIndicators.collectAsStateWithLifecycle().value
                ) { edgeIndicator -> viewModel.explorerMarkerTapped(edgeIndicator) }
            }
        }
    }

    private fun setupRoundTripUI() {
        with(binding) {
            // RoutePreviewTypeListener gets the binding and this fragment, and its invoke handles
            // each preview type emission.
            viewModel.routePreviewType.asLiveData()
                .observe(viewLifecycleOwner, RoutePreviewTypeListener(binding, this@PreviewRouteFragment)::invoke)

            OrientationUtils.setOnBoth(
                recalculateButton,
                recalculateButtonLandscape
            ) { button ->
                button.setButtonText(getString(R.string.recalculate))
                // Both recalculate buttons regenerate the round trip through the view model.
                button.setOnClick(SafeClickListener { viewModel.recalculateRoundTrip() })
            }

            OrientationUtils.setOnBoth(
                navigateButton,
                navigateButtonLandscape
            ) { button ->
                button.setOnClick(SafeClickListener { checkSettingsAndStart() })
            }
        }
    }

    private fun setupSavePlannedRouteIcon() {
        with(binding) {
            // All save buttons in both layouts lead to handleSaveRoute.
            saveRoundTripButton.setOnClick(SafeClickListener { handleSaveRoute() })
            saveRoundTripButtonLandscape.setOnClick(SafeClickListener { handleSaveRoute() })
            OrientationUtils.setOnBoth(saveRouteButton, saveRouteButtonLandscape) { saveRouteButton ->
                saveRouteButton.setSafeOnClickListener { handleSaveRoute() }
            }
        }
    }

    private fun handleSaveRoute() {
        // Routes that cannot be saved show an error popup and stop before any analytics entry
        // point is set.
        if (!viewModel.isRouteSavable()) {
            val warningMessage =
                getString(R.string.cant_save_planned_route_alert)
            activityCommunicator.showErrorPopup(warningMessage)
            return
        }

        val entryPoint =
            if (viewModel.isCurrentRouteRoundTrip()) EntryPoint.ROUND_TRIP
            else EntryPoint.MAP_PREVIEW
        MixpanelEntryPoints.setSavePlannedRouteEntryPoint(entryPoint)
        // A route that already has a planned route id opens in edit mode. Otherwise a new saved
        // route is created.
        val savePlannedRouteMode: RouteDetailMode =
            if (viewModel.routeSettings.value.plannedRouteId != null) RouteDetailMode.EDIT_ROUTE else RouteDetailMode.NEW_ROUTE

        activityCommunicator.navigateFullscreen(
            PlannedRouteDetailFragment.newInstance(savePlannedRouteMode),
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }

    private fun goBack() {
        // Replaces the preview with the route planner.
        mapRootFragment.replace(
            PlanRouteFragment.newInstance(), R.anim.slide_in_right, R.animator.fade_out
        )
    }

    private fun handleBackButtonClicked() {
        tabActivityCommunicator.closeBottomSheet()
        // Round trips go back to the generator with push rather than replace. Other routes return
        // to the planner.
        if (viewModel.isCurrentRouteRoundTrip()) {
            mapRootFragment.push(
                RoundTripGeneratorFragment.newInstance(),
                R.anim.slide_in_right,
                R.animator.fade_out
            )
        } else {
            goBack()
        }
    }

    private fun setupBackButton() {
        with(binding) {
            backButtonContainer.setOnClickListener { handleBackButtonClicked() }
            backButtonContainerLandscape.setOnClickListener { handleBackButtonClicked() }
        }
    }

    /**
     * Reads the current orientation and preview type and measures the layout through the binding,
     * so it must run after the layout has settled. setupOrientation calls it after its one-second
     * delay.
     */
    internal fun setupExplorerPerimeters() {
        val orientation = resources.configuration.orientation
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val isRoundTrip = viewModel.routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP
        val explorerModePerimeters = getExplorerModePerimeters(binding, requireContext(), isLandscape, isRoundTrip)
        viewModel.setupExplorerPerimeters(explorerModePerimeters)
    }
}
