package se.talrolor.garraro.ui.main

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable2
import androidx.compose.material3.SnackbarHostState
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowView
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import javax.inject.Inject
import kotlin.Unit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.FileDeletionManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardsMapManager
import se.talrolor.garraro.data.managers.MapManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.MediaCallback
import se.talrolor.garraro.data.managers.PlacesMapManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionMapManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.SegmentsMapManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StartupPopupManager
import se.talrolor.garraro.data.managers.TrackingMapManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.premium.PremiumViewModel
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

@AndroidEntryPoint
class MainActivity : HasBackCommunicatorActivity(), PermissionsListener,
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

    companion object {
        const val LATITUDE = "LATITUDE"
        const val LONGITUDE = "LONGITUDE"
        const val GPS_ACCURACY = "GPS_ACCURACY"

        private const val CENTER_TAB_INDEX = 2

        private const val START_ICON = "START_ICON"
        private const val MIDDLE_ICON = "MIDDLE_ICON"
        private const val END_ICON = "END_ICON"
        private const val MAP_EASE_DURATION = 2000L
        private const val CAMERA_ANIMATION_DURATION = 1000
        private const val TRACKING_LINE_WIDTH = 6.0
        /**
         * This is twice TRACKING_LINE_WIDTH. If the casing is drawn under the tracking line, (12 -
         * 6) / 2 = 3 units of it show on each side.
         */
        private const val CASING_LINE_WIDTH = 12.0
        private const val MARKER_TEXT_SIZE = 16.0
        private const val MAP_PADDING_LEFT = 250.0
        private const val MAP_PADDING_RIGHT = 250.0
        private const val MAP_PADDING_VERTICAL = 550.0
        /**
         * These request codes must stay distinct from each other so each result can be matched to
         * its request.
         */
        private const val PERMISSIONS_REQUEST_READ_CONTACTS = 3000
        private const val PICK_CONTACT = 55
        private const val FIND_FRIEND_REQUEST = 1010

        const val SETTINGS_START_FRAGMENT = "SETTINGS_START_FRAGMENT"

        /**
         * A plain explicit intent with no extras or flags.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    /**
     * Assigned outside the constructor; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    @Inject
    lateinit var mapManager: MapManager

    @Inject
    lateinit var segmentsRepository: SegmentsRepository

    @Inject
    lateinit var placesRepository: PlacesRepository

    @Inject
    lateinit var friendsRepository: FriendsRepository

    @Inject
    lateinit var publicUserRepository: PublicUserRepository

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    @Inject
    lateinit var recenterButtonUIStateMachine: RecenterButtonUIStateMachine

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    @Inject
    lateinit var purchaseManager: PurchaseManager

    @Inject
    lateinit var startupPopupManager: StartupPopupManager

    @Inject
    lateinit var blockedContentRepository: BlockedContentRepository

    @Inject
    lateinit var explorerModeManager: ExplorerModeManager

    @Inject
    lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager

    /**
     * Wrapped in dagger.Lazy so MapboxNavigation is not built during injection. The first get()
     * creates it and later calls return that same instance.
     */
    @Inject
    lateinit var mapboxNavigation: Lazy<MapboxNavigation>

    @Inject
    lateinit var routeMapManager: RouteMapManager

    @Inject
    lateinit var hazardsMapManager: HazardsMapManager

    @Inject
    lateinit var hazardWarningsRepository: HazardWarningsRepository

    @Inject
    lateinit var trackingMapManager: TrackingMapManager

    @Inject
    lateinit var placesMapManager: PlacesMapManager

    @Inject
    lateinit var rideSessionMapManager: RideSessionMapManager

    @Inject
    lateinit var segmentsMapManager: SegmentsMapManager

    @Inject
    lateinit var searchResultManager: SearchResultManager

    @Inject
    lateinit var subscriptionsRepository: SubscriptionsRepository

    @Inject
    lateinit var premiumSubscriptionRepository: PremiumSubscriptionRepository

    @Inject
    lateinit var rideSessionManager: RideSessionManager

    @Inject
    lateinit var tripPlannerManager: TripPlannerManager

    @Inject
    lateinit var mapStyleManager: MapStyleManager

    @Inject
    lateinit var fileDeletionManager: FileDeletionManager

    private var routesViewModel: RoutesViewModel? = null
    /**
     * imageCallback and callback read viewModel and popup, so neither may fire before both are
     * assigned. Reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainViewModel
    private var mapViewModel: MapViewModel? = null
    private var firestoreViewModel: FirestoreViewModel? = null
    private var premiumViewModel: PremiumViewModel? = null
    private var activityViewModel: ActivityFeedViewModel? = null
    private var currentUserViewModel: CurrentUserViewModel? = null
    private var sharedContactsViewModel: SharedContactsViewModel? = null
    private lateinit var popup: PopupDialog
    private var MAPBOX_ACCESS_TOKEN: String? = null
    private lateinit var mainAdapter: MainAdapter
    private var spinnerTextAnimator: ValueAnimator? = null

    // Mapbox
    private var permissionRequestCallback: ((permLen: Int, permissionResults: IntArray) -> Unit)? = null
    private var mapBoxMap: MapboxMap? = null
    private var participantObservingJob: Job? = null

    // Mapbox Navigation
    private var offRouteObserver: OffRouteObserver? = null
    private var navigationLocationObserver: LocationObserver? = null
    private var bannerInstructionObserver: BannerInstructionsObserver? = null
    private var voiceInstructionsObserver: VoiceInstructionsObserver? = null
    private var routeProgressObserver: RouteProgressObserver? = null
    private var routeArrowView: MapboxRouteArrowView? = null
    private var filledLineManager: PolylineAnnotationManager? = null
    private var dashedLineManager: PolylineAnnotationManager? = null

    // Line Representing Current Tracking
    private var trackingLine: PolylineAnnotation? = null
    private var casingLine: PolylineAnnotation? = null
    private var polygonAnnotationManager: PolygonAnnotationManager? = null
    private var navigationTrackingLine: PolylineAnnotation? = null

    // Android past back handling
    private var onRecentBackPressedTime: Long = 0

    // Permissions
    private var permissionsManager = PermissionsManager(this)

    // Callbacks
    private var mediaCallback: MediaCallback? = null
    private var currentRoute: DirectionsRoute? = null
    private var imagePickedCallback: OnImagePickedCallback? = null
    /**
     * These are plain ArrayLists, so listeners keep insertion order and the same listener can be
     * added twice.
     */
    private val rotateListeners = ArrayList<OnRotateListener>()
    private val cameraMoveListeners = ArrayList<OnMoveListener>()
    private val cameraTrackingListeners = ArrayList<OnCameraChangeListener>()
    private val cameraZoomListeners = ArrayList<OnScaleListener>()
    private val onPreviewRouteListeners = ArrayList<() -> Unit>()

    /**
     * It is created per activity instance, so a recreated activity starts with a new host and no
     * pending snackbars.
     */
    private val snackbarHostState = SnackbarHostState()

    /**
     * Null means there is no QR data. As a StateFlow, it does not notify collectors again when set
     * to a value equal to the current one.
     */
    val qrCodeData = MutableStateFlow<QrCodeData?>(null)

    private var drawableAnimationCallback: Animatable2.AnimationCallback? = null

    private var shouldShowTracking = false
    private var isAnimatingToSearchResult = false
    private var isInNavigationMode = false
    private var isNewRoundTrip = false
    private var isInTrackingMode = false
    private var isLongPressingSymbol = false


    // Annotations
    private var hazardAnnotationManager: PointAnnotationManager? = null
    private var pointAnnotationManager : PointAnnotationManager? = null
    private var routingPointAnnotationManager: PointAnnotationManager? = null

    // Temporary ignore map loc fit on next route
    private var shouldSkipNextFitCameraToRoute = false

    private var shouldSetWaypointNames = false

    /**
     * Selects where imageCallback sends a picked image: "Profile", "MC" or "AddPartFragment".
     */
    private var fragmentTag : String? = null

    private var tabBarHeight : Int? = null

    private var shouldPopStackOnStart = false

    // Routes the picked image to the screen identified by fragmentTag
    private val imageCallback = object : OnImagePickedCallback {
        // byteArray may be null, and every branch forwards it unchanged.
        override fun onSuccess(filePath: String, byteArray: ByteArray?) {
            // Only the three tags below are handled. A null or unknown fragmentTag drops the
            // picked image with no error, so the tag has to be set before the picker result
            // arrives.
            when (fragmentTag) {
                "Profile" -> viewModel.setProfileImage(filePath, byteArray)
                "MC" -> {
                    // The path and the bytes are posted as two separate values, so an observer of
                    // one may run before the other is updated.
                    viewModel.mcImage.postValue(filePath)
                    viewModel.mcImageByteArray.postValue(byteArray)
                }

                "AddPartFragment" -> {
                    viewModel.partImage.postValue(filePath)
                    viewModel.partImageByteArray.postValue(byteArray)
                }
            }
        }
    }

    private val callback = object : UpdateCallback {
        // Loading updates are ignored. The loading state is only turned off from onSuccess or
        // onError.
        override fun onLoading(loading: Boolean) {
        }

        override fun onSuccess(id: String?) {
            (this@MainActivity as LoadingActivityCommunicator).setLoading(false)
            onCall()
        }

        override fun onError(exception: Exception?) {
            (this@MainActivity as LoadingActivityCommunicator).setLoading(false)
            // A null exception, or one without a message, passes null to the dialog.
            this@MainActivity.popup.showErrorDialog(exception?.message)
        }
    }

}
