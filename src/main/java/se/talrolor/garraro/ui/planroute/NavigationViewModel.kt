/*
 * Exposes the navigation screen's data, taken from the injected managers and repositories, and
 * runs the start and end of a navigation. startNavigation starts the trip session, then the
 * recenter button machine, then the auto-recenter timer, and stops at the first step if no session
 * starts. finishNavigation stops the same three in reverse order. The remaining methods forward
 * hazard dismissals, explorer marker taps and perimeters to their managers.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.managers.AudioPlaybackManager
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardWarningsManager
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters

/**
 * The navigation screen: the trip session on the previewed route, the recenter button and its
 * countdown, hazards and ride-session markers on the way.
 */
@HiltViewModel
class NavigationViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    hazardWarningsRepository: HazardWarningsRepository,
    private val hazardWarningsManager: HazardWarningsManager,
    trackingPermissionRepository: TrackingPermissionRepository,
    mapSettingsRepository: MapSettingsRepository,
    audioPlaybackManager: AudioPlaybackManager,
    private val recenterButtonUIStateMachine: RecenterButtonUIStateMachine,
    private val autoRecenterTimerManager: AutoRecenterTimerManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val explorerModeManager: ExplorerModeManager,
    rideSessionManager: RideSessionManager,
) : ViewModel() {
    /**
     * asLiveData collects the source flow only while the LiveData has an active observer, so these
     * three sources are read only while the screen observes them.
     */
    val hazardWarningsEnabled: LiveData<Boolean> = mapSettingsRepository.hazardWarnings.asLiveData()

    val hazards: LiveData<List<Hazard>> = hazardWarningsRepository.visibleHazards.asLiveData()

    val showingHazardWarning: LiveData<Hazard?> = hazardWarningsManager.showingHazardWarning.asLiveData()

    /**
     * Handed on as the managers expose them, with no lifecycle conversion.
     */
    val remainingRouteCoordinates = navigationManager.remainingRouteCoordinates

    val recenterButtonState = recenterButtonUIStateMachine.currentState

    val autoRecenterSecondsLeft = autoRecenterTimerManager.secondsLeft

    val visualRideSessionState = rideSessionManager.visualRideSessionState

    val rideSessionParticipants = rideSessionManager.filteredRideParticipants

    /**
     * Starts collecting with the first subscriber and keeps collecting for 5 seconds after the
     * last one leaves, so a brief gap such as a rotation does not restart it. It holds an empty
     * list until the first markers arrive.
     */
    val rideSessionEdgeIndicators = explorerModeManager.rideSessionPoiMarkers.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList()
    )

    /**
     * Starts the trip session on the previewed route, and the recenter button with its countdown,
     * which calls onAutoRecenter (on a background thread) when it runs out. False when no
     * navigable route is previewed.
     */
    fun startNavigation(onAutoRecenter: () -> Unit): Boolean {
        // When the trip session does not start, neither the recenter machine nor the timer is
        // started.
        if (!navigationManager.startNavigation()) return false
        recenterButtonUIStateMachine.startMachine()
        autoRecenterTimerManager.startManager(onAutoRecenter)
        return true
    }

    fun finishNavigation() {
        // The timer stops before the machine it drives ends, and the trip session is finished
        // last.
        autoRecenterTimerManager.stopManager()
        recenterButtonUIStateMachine.endMachine()
        navigationManager.finishNavigation()
    }

    /**
     * Forwards the id of the hazard whose warning was tapped.
     */
    fun hideShowingHazardWarning(hazardId: String) = hazardWarningsManager.hideShowingHazardWarning(hazardId)

    /**
     * Reads the remote config value on each call, with no caching here.
     */
    fun isRideSessionEnabled(): Boolean = remoteConfigManager.isRideSessionFeatureEnabled()

    fun explorerMarkerTapped(marker: ExplorerPoiMarker) {
        explorerModeManager.selectExplorerPoiMarker(marker)
    }

    fun setupExplorerPerimeters(perimeters: ExplorerPerimeters) {
        explorerModeManager.setupPerimeters(perimeters)
    }
}
