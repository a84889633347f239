package se.talrolor.garraro.ui.main

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardsMapManager
import se.talrolor.garraro.data.managers.MapManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.PlacesMapManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionMapManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.SegmentsMapManager
import se.talrolor.garraro.data.managers.StartupPopupManager
import se.talrolor.garraro.data.managers.TrackingMapManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity() : Hilt_MainActivity(),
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

    /**
     * The profile-image getters read this, so they throw UninitializedPropertyAccessException if
     * called before it is assigned.
     */
    private lateinit var viewModel: MainViewModel

    @Inject
    lateinit var mapManager: MapManager

    @Inject
    lateinit var startupPopupManager: StartupPopupManager

    @Inject
    lateinit var blockedContentRepository: BlockedContentRepository

    @Inject
    lateinit var segmentsRepository: SegmentsRepository

    @Inject
    lateinit var placesRepository: PlacesRepository

    @Inject
    lateinit var recenterButtonUIStateMachine: RecenterButtonUIStateMachine

    @Inject
    lateinit var routeMapManager: RouteMapManager

    @Inject
    lateinit var segmentsMapManager: SegmentsMapManager

    @Inject
    lateinit var placesMapManager: PlacesMapManager

    @Inject
    lateinit var trackingMapManager: TrackingMapManager

    @Inject
    lateinit var rideSessionMapManager: RideSessionMapManager

    @Inject
    lateinit var rideSessionManager: RideSessionManager

    @Inject
    lateinit var tripPlannerManager: TripPlannerManager

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    @Inject
    lateinit var explorerModeManager: ExplorerModeManager

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager

    @Inject
    lateinit var searchResultManager: SearchResultManager

    @Inject
    lateinit var hazardsMapManager: HazardsMapManager

    @Inject
    lateinit var mapStyleManager: MapStyleManager

    @Inject
    lateinit var publicUserRepository: PublicUserRepository

    private var isInTrackingMode = false
    /**
     * This is publicly writable, but setting it directly skips the line-style update in
     * setIsInNavigationMode.
     */
    var isInNavigationMode = false

    /**
     * The flag and the map line styles are changed together here, so callers should use this
     * method to keep them matching.
     */
    override fun setIsInNavigationMode(enable: Boolean) {
        isInNavigationMode = enable
        mapManager.updateLineStylesForNavigation(enable)
    }

    /**
     * Enabling tracking forces the non-navigation line styles but leaves isInNavigationMode as it
     * was. Disabling tracking changes no styles, so whatever styles were last set stay in place.
     */
    override fun setIsInTrackingMode(enable: Boolean) {
        isInTrackingMode = enable
        if (enable) {
            mapManager.updateLineStylesForNavigation(false)
        }
    }

    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * This returns the view model's LiveData itself, so observers see later updates. The value may
     * be null.
     */
    override fun getProfileImagePath(): LiveData<String?> {
        return viewModel.profileImage
    }

    override fun getProfileImageByteArray(): LiveData<ByteArray?> {
        return viewModel.profileImageByteArray
    }

}
