package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.DroppedPinFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener, RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator,
    MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage,
    ImagePickedHandler, LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    companion object {
        /**
         * Intent with no extras. Callers add flags themselves.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    @Inject
    lateinit var explorerModeManager: ExplorerModeManager
    /**
     * Both must be assigned before setupTripPlannerListeners runs, or the observers throw on first
     * access.
     */
    lateinit var mapViewModel: MapViewModel
    lateinit var mapBoxMap: MapboxMap

    private var isInNavigationMode = false
    private var isAnimatingToSearchResult = false

    private fun setupTripPlannerListeners() {
        mapViewModel.droppedPin.asLiveData().observe(this) { pin ->
            if (pin == null) {
                // A search result keeps the tab bar and map-covering UI hidden, so clearing the
                // pin restores them only when no search result is showing.
                if (!isInNavigationMode && mapViewModel.mapSearchResult.value == null) {
                    animateTabBarVisibility(true)
                }
                if (mapViewModel.mapSearchResult.value == null) {
                    currentMapCommunicatingFragment?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.DEFAULT)
                }

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
                explorerModeManager.setMarkersHidden(false)
            } else {
                // LiveData redelivers the last pin when the observer becomes active again, so this
                // guard stops a second DroppedPinFragment being stacked on top of an existing one.
                if (supportFragmentManager.fragments.any {
                        it is DroppedPinFragment
                    }) {
                    return@observe
                }

                navigateFullscreen(
                    DroppedPinFragment.newInstance(isInNavigationMode),
                    se.talrolor.garraro.R.animator.none, se.talrolor.garraro.R.animator.none
                )

                if (mapViewModel.mapSearchResult.value == null) {
                    currentMapCommunicatingFragment?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.DEFAULT)
                }

                animateTabBarVisibility(false)

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                explorerModeManager.setMarkersHidden(true)
            }
        }

        // Each result type clears the other repository's list, so a null result empties both
        // places and segments.
        mapViewModel.mapSearchResult.asLiveData().observe(this) { result ->
            if (result !is MapSearchResult.PlaceResult) {
                placesRepository.setSearchResultPlaces(emptyList())
            }
            if (result !is MapSearchResult.SegmentResult) {
                segmentsRepository.setSearchResultSegments(emptyList())
            }

            if (result == null) {
                if (!isInNavigationMode) {
                    animateTabBarVisibility(true)
                }
                currentMapCommunicatingFragment?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.SEARCH)
                closeBottomSheet()
                searchResultManager.toggleShouldMonitorMapMove(false)
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
            } else {
                // Same guard as for dropped pins: a redelivered result must not open a second
                // SearchResultFragment.
                if (supportFragmentManager.fragments.any {
                        it is SearchResultFragment
                    }) {
                    return@observe
                }

                currentMapCommunicatingFragment?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.SEARCH)
                navigateFullscreen(
                    SearchResultFragment.newInstance(),
                    se.talrolor.garraro.R.animator.fade_in, se.talrolor.garraro.R.animator.fade_out
                )
                animateTabBarVisibility(false)
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                explorerModeManager.updateOnMove(mapBoxMap)
            }
        }

        mapViewModel.hasSelectedSearchResult.asLiveData().observe(this) { hasSelectedSearchResult ->
            if (!hasSelectedSearchResult) {
                return@observe
            }

            // The bottom sheet is opened at most once per selection, even if the flag is
            // re-emitted.
            if (supportFragmentManager.fragments.any {
                    it is SearchResultBottomSheetFragment
                }.not()) {
                openBottomSheet(SearchResultBottomSheetFragment.newInstance(), false)
            }

            // While a camera animation to a result is already running, the sheet is still ensured
            // but the camera is not moved again.
            if (isAnimatingToSearchResult) {
                return@observe
            }

            // The bottom padding of 80 dp in landscape or 180 dp otherwise keeps the result point
            // above the sheet. getSizeInDp converts it for EdgeInsets.
            val sheetHeight = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 80 else 180
            // Without a point the sheet stays open and only the camera move is skipped.
            val resultPoint = mapViewModel.getSelectedSearchResultPoint() ?: return@observe

            // The 700 ms camera animation starts 200 ms after the sheet is requested.
            Handler(Looper.getMainLooper()).postDelayed({
                animateCameraToPoint(
                    resultPoint,
                    EdgeInsets(
                        0.0,
                        0.0,
                        getSizeInDp(this, sheetHeight),
                        0.0
                    ),
                    700L,
                    null
                )
            }, 200)
        }
    }

    private fun setupRideSessionObservers() {
        lifecycleScope.launch {
            // flowWithLifecycle stops collection while the activity is below STARTED and resumes
            // it afterwards.
            mapViewModel.visualRideSessionState
                .flowWithLifecycle(lifecycle)
                .collect(RideSessionStateCollector(this@MainActivity))
        }

        // The visual ride session state is collected in every case. The observers below are
        // registered only when the remote flag enables ride sessions.
        if (!firebaseRemoteConfigManager.isRideSessionFeatureEnabled()) {
            return
        }

        lifecycleScope.launch {
            mapViewModel.isOverviewingParticipants.collect(OverviewingParticipantsCollector(this@MainActivity))
        }

        lifecycleScope.launch {
            // collectLatest cancels the handling of the previous participant when a new one is
            // selected.
            mapViewModel.selectedRideParticipant.collectLatest(RideParticipantSelectionHandler(this@MainActivity))
        }

        rideSessionMapManager.setupRideParticipantsObserving(lifecycleScope, lifecycle)
    }

}
