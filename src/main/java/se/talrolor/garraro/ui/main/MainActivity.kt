/*
 * Runs the main screen: a five-page ViewPager2 switched by the bottom bar (index 2 is the map tab)
 * over a Mapbox map view, plus a bottom-sheet container, a full-screen fragment container and a
 * loading overlay. Fragments reach the map camera, the navigation session, the overlay and screen
 * navigation through the communicator interfaces implemented here. Map view-model flows (route
 * preview, dropped pin, search result, selected place, segment and hazard) are observed and turned
 * into fragment transactions, bottom sheets and camera moves, and each interaction is reported to
 * the auto-recenter and recenter-button state machines. onCreate must build the binding, view
 * models and pager adapter before onMapReady assigns mapBoxMap and flushes early-registered map
 * listeners.
 */
package se.talrolor.garraro.ui.main

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Rect
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.Timestamp
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.core.constants.Constants
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.MapAnimationOptions.Companion.mapAnimationOptions
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapLongClickListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.addOnRotateListener
import com.mapbox.maps.plugin.gestures.addOnScaleListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.gestures.removeOnMoveListener
import com.mapbox.maps.plugin.gestures.removeOnRotateListener
import com.mapbox.maps.plugin.gestures.removeOnScaleListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.toCameraOptions
import com.mapbox.navigation.base.route.RouterOrigin
import com.mapbox.navigation.base.route.toNavigationRoute
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowView
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.RouteArrowOptions
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue
import com.mapbox.navigation.ui.utils.internal.extensions.getBitmap
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import javax.inject.Inject
import kotlin.Unit
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.UserPlan
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.enums.SubscriptionType
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.AppLinkPath
import se.talrolor.garraro.data.extensions.CustomSchemeHost
import se.talrolor.garraro.data.extensions.CustomSchemeQueryKey
import se.talrolor.garraro.data.extensions.animateHeightFromTo
import se.talrolor.garraro.data.extensions.getAppLinkPath
import se.talrolor.garraro.data.extensions.getCustomSchemeHost
import se.talrolor.garraro.data.extensions.isCustomScheme
import se.talrolor.garraro.data.extensions.isSupportedDeepLink
import se.talrolor.garraro.data.extensions.startDotsAnimation
import se.talrolor.garraro.data.extensions.startInfiniteDrawableAnimation
import se.talrolor.garraro.data.extensions.stopDrawableAnimation
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.FileDeletionManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.ActivityFeedManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.managers.ForegroundManager
import se.talrolor.garraro.data.managers.HazardsMapManager
import se.talrolor.garraro.data.managers.MapManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.MediaCallback
import se.talrolor.garraro.data.managers.MediaManager
import se.talrolor.garraro.data.managers.NotificationHelper
import se.talrolor.garraro.data.managers.NotificationType
import se.talrolor.garraro.data.managers.PlacesMapManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionMapManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.SegmentsMapManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.managers.StartupPopupManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.managers.TrackingMapManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.NotificationField
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.UserPlanType
import se.talrolor.garraro.data.model.UserProperty
import se.talrolor.garraro.data.model.PartModel
import se.talrolor.garraro.data.model.getPremiumMemberSinceValue
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.CacheService
import se.talrolor.garraro.data.services.ClipboardService
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.services.UserPropertyService
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.CustomTripNotification
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.data.utils.animateToUser
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.currentBuildTrack
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.getGPSAccuracy
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getRoadLabelLayerId
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.getUserHashNeighborsAndCenter
import se.talrolor.garraro.data.utils.getUserLocation
import se.talrolor.garraro.data.utils.imageOnActivityResult
import se.talrolor.garraro.data.utils.pickImage
import se.talrolor.garraro.data.utils.rotateCamera
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.isUsingNightMode
import se.talrolor.garraro.ui.activityfeed.ActivityFeedFragment
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.QrCodeDialog
import se.talrolor.garraro.ui.components.Snackbar
import se.talrolor.garraro.ui.friends.ChatFragment
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment
import se.talrolor.garraro.ui.map.MapCommunicatingFragment
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.StartingActivity
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment
import se.talrolor.garraro.ui.planroute.DroppedPinFragment
import se.talrolor.garraro.ui.planroute.NavigationFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.premium.PremiumViewModel
import se.talrolor.garraro.ui.profile.ProfileFragment
import se.talrolor.garraro.ui.report.ReportFragment
import se.talrolor.garraro.ui.report.ReportType
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingInfoFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.settings.SettingsFragments
import se.talrolor.garraro.ui.socialfeed.SocialFeedFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), PermissionsListener,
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
     * LATITUDE, LONGITUDE and GPS_ACCURACY name extras for other activities; startNewActivity and
     * startSettingsWithFragment write the same strings as literals, so a change to one of these
     * values must be mirrored there.
     */
    companion object {
        const val LATITUDE = "LATITUDE"
        const val LONGITUDE = "LONGITUDE"
        const val GPS_ACCURACY = "GPS_ACCURACY"

        /**
         * Pager index of the map tab; the rest of the class uses the literal 2
         * (mainAdapter.fragments[2], setViewPagerItem(2)) for the same page.
         */
        private const val CENTER_TAB_INDEX = 2

        /**
         * Image ids registered with every loaded map style in setMapStyle and referenced by
         * addFollowStartAndEnd; both places spell the same strings as literals, so all three must
         * stay in step.
         */
        private const val START_ICON = "START_ICON"
        private const val MIDDLE_ICON = "MIDDLE_ICON"
        private const val END_ICON = "END_ICON"
        /**
         * Milliseconds for the camera ease in fitCameraToRoute.
         */
        private const val MAP_EASE_DURATION = 2000L
        /**
         * Milliseconds for the rotate-to-north in setMapRotation and for the move in goToUser.
         */
        private const val CAMERA_ANIMATION_DURATION = 1000
        private const val TRACKING_LINE_WIDTH = 6.0
        private const val CASING_LINE_WIDTH = 12.0
        /**
         * Text size of the follow-line markers drawn by addFollowStartAndEnd.
         */
        private const val MARKER_TEXT_SIZE = 16.0
        /**
         * Portrait padding for fitCameraToRoute: 550 above and below and 250 on each side, so the
         * fitted route stays inside that inner band of the screen.
         */
        private const val MAP_PADDING_LEFT = 250.0
        private const val MAP_PADDING_RIGHT = 250.0
        private const val MAP_PADDING_VERTICAL = 550.0
        /**
         * Request code for READ_CONTACTS; onRequestPermissionsResult matches it and re-enters
         * loadContacts after a grant.
         */
        private const val PERMISSIONS_REQUEST_READ_CONTACTS = 3000
        /**
         * Request code of the phone-contact picker started by loadContacts; onActivityResult reads
         * the picked row only for this code together with RESULT_OK.
         */
        private const val PICK_CONTACT = 55
        /**
         * Given to setResult as the result code in onFindFriendClick.
         */
        private const val FIND_FRIEND_REQUEST = 1010

        /**
         * Extra naming the settings screen to open first; startSettingsWithFragment writes
         * fragment.type, startNewActivity writes SettingsFragments.NONE.type.
         */
        const val SETTINGS_START_FRAGMENT = "SETTINGS_START_FRAGMENT"

        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    /**
     * Inflated in onCreate before anything else reads it; getBottomSheetBehaviour tests
     * isInitialized and returns null until then.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Receives map clicks and long presses, the navigation line-style switch, style setup and
     * layer ordering, search results and app pause and resume from this activity.
     */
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
     * Wrapped in dagger.Lazy, so the MapboxNavigation instance is created on the first get(); the
     * isInitialized checks in finishNavigationMode and unregisterMapboxNavigationObservers only
     * test that the wrapper was injected, and their get() calls create the instance if none exists
     * yet.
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

    /**
     * Activity-scoped view models created in onCreate through ViewModelProvider(this); fragments
     * that request the same classes from this activity's store receive these same instances.
     */
    lateinit var routesViewModel: RoutesViewModel
    private lateinit var viewModel: MainViewModel
    lateinit var mapViewModel: MapViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel
    private lateinit var premiumViewModel: PremiumViewModel
    private lateinit var activityViewModel: ActivityFeedViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var sharedContactsViewModel: SharedContactsViewModel
    /**
     * Popup for being used when handling errors
     */
    private lateinit var popup: PopupDialog
    /**
     * Read from a string resource in onCreate and passed to the reverse-geocoding calls posted
     * from onMapReady; drawDirectionLine reads the same resource again instead of this field.
     */
    private lateinit var MAPBOX_ACCESS_TOKEN: String
    private lateinit var mainAdapter: MainAdapter
    /**
     * Holds whichever text animator runs on the loading overlay, the dots animation from
     * changeLoadingText or the reveal from showSuccessAnimation; the old one is ended before a new
     * one is stored, so two never write the same TextView.
     */
    private var spinnerTextAnimator: ValueAnimator? = null

    // Mapbox
    private var permissionRequestCallback: ((permLen: Int, permissionResults: IntArray) -> Unit)? = null
    /**
     * Assigned at the start of onMapReady, which onCreate calls synchronously; the listener
     * setters test isInitialized and fall back to the waiting lists below when called before that.
     */
    lateinit var mapBoxMap: MapboxMap
    /**
     * Collector of animated ride participants; startParticipantObserving cancels the previous job
     * before launching a new one, so at most one collector runs.
     */
    private var participantObservingJob: Job? = null

    // Mapbox Navigation
    private var offRouteObserver: OffRouteObserver? = null
    /**
     * Wrapper built in startNavigation around the caller's LocationObserver, kept so
     * unregisterMapboxNavigationObservers can pass the same instance back to
     * unregisterLocationObserver.
     */
    private var navigationLocationObserver: LocationObserver? = null
    private var bannerInstructionObserver: BannerInstructionsObserver? = null
    private var voiceInstructionsObserver: VoiceInstructionsObserver? = null
    private var routeProgressObserver: RouteProgressObserver? = null
    /**
     * Created on each startNavigation with the road-label layer as reference; the route-arrow
     * methods do nothing while it is null.
     */
    private var routeArrowView: MapboxRouteArrowView? = null
    /**
     * Both polyline managers are created only on the first style load and reused afterwards; the
     * follow line and its casing go into the filled one, the driving connector from
     * drawDirectionLine into the dashed one.
     */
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
    /**
     * Cleared by clearRoute.
     */
    private var currentRoute: DirectionsRoute? = null
    /**
     * Set once in onCreate to imageCallback; onActivityResult hands every result to the image
     * helper with it.
     */
    private var imagePickedCallback: OnImagePickedCallback? = null
    /**
     * Map listeners registered before mapBoxMap exists wait in these lists and are added to the
     * map in onMapReady; a removal before then only drops the entry from its list.
     */
    private val rotateListeners = ArrayList<OnRotateListener>()
    private val cameraMoveListeners = ArrayList<OnMoveListener>()
    private val cameraTrackingListeners = ArrayList<OnCameraChangeListener>()
    private val cameraZoomListeners = ArrayList<OnScaleListener>()
    private val onPreviewRouteListeners = ArrayList<() -> Unit>()

    /**
     * Shared with the compose overlay, which renders the Snackbar; showSnackbar queues messages
     * into it.
     */
    private val snackbarHostState = SnackbarHostState()

    /**
     * The compose overlay shows QrCodeDialog while this holds a non-null value; showQrCodeDialog
     * writes it and the dialog receives ClearQrCodeData built with this activity.
     */
    val qrCodeData = MutableStateFlow<QrCodeData?>(null)

    /**
     * Returned by startInfiniteDrawableAnimation and handed back to stopDrawableAnimation, which
     * needs the same callback to end the loop.
     */
    private var drawableAnimationCallback: Animatable2.AnimationCallback? = null

    private var shouldShowTracking = false
    /**
     * True while a fly-to towards a search result runs; the selected-search-result and
     * selected-place observers skip their own delayed camera move while it is set, so two
     * animations do not compete for the camera.
     */
    var isAnimatingToSearchResult = false
    /**
     * This is publicly writable, but setting it directly skips the line-style update in
     * setIsInNavigationMode. While this or isInTrackingMode is true, every preview request is
     * dropped.
     */
    var isInNavigationMode = false
    private var isNewRoundTrip = false
    /**
     * Set by setIsInTrackingMode and setUserTrackingMode; passed to the map click and long-press
     * handlers, makes onConfigurationChanged choose heading-follow and blocks every preview
     * request.
     */
    private var isInTrackingMode = false
    private var isLongPressingSymbol = false


    // Annotations
    private var hazardAnnotationManager: PointAnnotationManager? = null
    /**
     * Created on the first style load with iconAllowOverlap on; holds the follow-line start and
     * end markers, which clearRoute, clearFollowLine and addFollowStartAndEnd wipe with deleteAll.
     */
    private var pointAnnotationManager : PointAnnotationManager? = null
    private var routingPointAnnotationManager: PointAnnotationManager? = null

    // Temporary ignore map loc fit on next route
    private var shouldSkipNextFitCameraToRoute = false

    private var shouldSetWaypointNames = false

    /**
     * Screen tag remembered when an image pick starts; imageCallback compares it with "Profile",
     * "MC" and "AddPartFragment" to decide where the picked image goes.
     */
    private var fragmentTag : String? = null

    /**
     * Measured in onCreate, so it holds the bar's natural height from then on;
     * animateTabBarVisibility uses it as the target when the bar grows back from zero.
     */
    private var tabBarHeight : Int? = null

    /**
     * Set when popStack throws because fragment state is already saved; onStart clears it and pops
     * once.
     */
    private var shouldPopStackOnStart = false

    // Routes the picked image to the screen identified by fragmentTag
    private val imageCallback = object : OnImagePickedCallback {
        // Any other tag, including null, drops the result. postValue lets the picker helper call
        // this from any thread; two posts before the main thread runs keep only the last value.
        override fun onSuccess(filePath: String, byteArray: ByteArray?) {
            when (fragmentTag) {
                "Profile" -> viewModel.setProfileImage(filePath, byteArray)
                "MC" -> {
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

    /**
     * UpdateCallback handed out by getCallback. Success and error both hide the loading overlay;
     * success then runs onCall (a back press plus another setLoading(false)), error shows the
     * exception message, or null when there is no exception, in the error dialog. Loading updates
     * are ignored.
     */
    private val callback = object : UpdateCallback {
        override fun onLoading(loading: Boolean) {
        }

        override fun onSuccess(id: String) {
            (this@MainActivity as LoadingActivityCommunicator).setLoading(false)
            // onCall presses back first, so the screen that reported success is closed.
            onCall()
        }

        override fun onError(exception: Exception?) {
            (this@MainActivity as LoadingActivityCommunicator).setLoading(false)
            this@MainActivity.popup.showErrorDialog(exception?.message)
        }
    }

    /**
     * Keeps the flag and the map line styles in step; writing isInNavigationMode directly skips
     * the style switch.
     */
    override fun setIsInNavigationMode(enable: Boolean) {
        isInNavigationMode = enable
        mapManager.updateLineStylesForNavigation(enable)
    }

    /**
     * Turning tracking on forces the non-navigation line styles; turning it off leaves the styles
     * as they are.
     */
    override fun setIsInTrackingMode(enable: Boolean) {
        isInTrackingMode = enable
        if (enable) {
            mapManager.updateLineStylesForNavigation(false)
        }
    }

    override fun getProfileImagePath(): LiveData<String?> {
        return viewModel.profileImage
    }

    override fun getProfileImageByteArray(): LiveData<ByteArray?> {
        return viewModel.profileImageByteArray
    }

    /**
     * Order matters here: binding before closeBottomSheet and the bar measuring, view models
     * before any observer, mainAdapter before onMapReady (its setMapRotation reaches
     * mainAdapter.fragments[2] through updateCameraModeButton), and onMapReady before the listener
     * setups that touch mapBoxMap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed again in every onResume.
        NotificationHelper.subscribe()

        popup = PopupDialog(this@MainActivity)
        // Must be read before onMapReady, whose delayed geocoding calls use it.
        MAPBOX_ACCESS_TOKEN = getString(se.talrolor.garraro.R.string.mapbox_access_token)

        MixpanelService.start(this)
        // uid is null when nobody is signed in; the analytics calls receive that null unchanged.
        MixpanelService.identify(this, AuthManager.currentUser?.uid)

        AppsFlyerService.setCustomerUserId(AuthManager.currentUser?.uid)

        // Get the AppsFlyer unique ID and save it to the user's Firestore document
        val appsFlyerUID = AppsFlyerService.getAppsFlyerUID(this@MainActivity)
        // The AppsFlyer id is stored only when the library returns one.
        if (appsFlyerUID != null) {
            FirestoreManager.setPrivateAppsFlyerId(appsFlyerUID)
        }

        // Iniflate binding and set contentview
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this@MainActivity))
        // The bottom sheet can be hidden only after setContentView, since its behaviour is looked
        // up on the inflated container.
        setContentView(binding.root)
        closeBottomSheet()

        // Measuring with UNSPECIFIED gives the bar's full height before the first layout; once the
        // bar is GONE its laid-out height would be 0, so this value is what the show animation
        // grows back to.
        binding.bottomBar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        tabBarHeight = binding.bottomBar.measuredHeight

        //Initialize view models
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        sharedContactsViewModel = ViewModelProvider(this).get(SharedContactsViewModel::class.java)
        currentUserViewModel = ViewModelProvider(this).get(CurrentUserViewModel::class.java)
        firestoreViewModel = ViewModelProvider(this).get(FirestoreViewModel::class.java)
        activityViewModel = ViewModelProvider(this).get(ActivityFeedViewModel::class.java)
        routesViewModel = ViewModelProvider(this).get(RoutesViewModel::class.java)
        mapViewModel = ViewModelProvider(this).get(MapViewModel::class.java)
        premiumViewModel = ViewModelProvider(this).get(PremiumViewModel::class.java)

        // Every non-null profile emission rewrites the stored distance unit.
        firestoreViewModel.currentUserProfile.observe(this@MainActivity, Observer { user ->
            if (user != null) {
                savePreferences(user)
            }
        })

        CustomTripNotification.setupNotification(this)
        // Must exist before onMapReady and setupViewPager, which both reach into it.
        mainAdapter = MainAdapter(supportFragmentManager, this.lifecycle)

        // Aktivera Mapbox-kontrollerna och funktionaliteterna
        onMapReady(binding.mapview.getMapboxMap())
        setMixpanelProfileProps()

        setupViewPager()
        initBottomBar()
        setupLoadingScreen()
        setNavigationBarColors()

        // Replaces the instance built at field initialization; every later use reads this field,
        // so all of them get this one.
        permissionsManager = PermissionsManager(this)
        hideActionBar()
        rideSessionManager.appOpenCheck()

        // Setup route listeners only once here
        setupRouteListeners()
        // Each setup adds observers or collectors, so calling one of them again would handle every
        // emission twice.
        setupTripPlannerListeners()
        setupRideSessionObservers()
        setupIsPremiumObserver()
        setImageCallback(imageCallback)

        // Notification extras are handled first, then any ACTION_VIEW link; both can navigate, so
        // a link screen lands on top of a notification screen.
        checkExtras(intent)
        handleLinkIntent(intent)
        getImageCacheSignature()
        setupComposeOverlay()

        AuthManager.currentUser?.uid?.let { currentUserId ->
            // Start listeners immediately with user ID
            friendsRepository.setUserId(currentUserId)
            publicUserRepository.startCurrentPublicUserListener(currentUserId)
        }

        fileDeletionManager.deleteAllOldFiles()


        // A SHOW_TRACKING_UI launch selects the map tab; onNewIntent does the same for an activity
        // that is already running.
        if (intent.action == "SHOW_TRACKING_UI") {
            shouldShowTracking = true
            setViewPagerItem(2)
        }

        subscriptionsRepository.setup()
        premiumSubscriptionRepository.startPremiumSubscriptionListener()
        // Check for startup popups after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            startupPopupManager.checkForPopupsToBeDisplayedOnActivity(this)
        }, 4000)
    }

    // Reports profile, vehicle, part, contact, route, statistics and friend data to analytics
    private fun setMixpanelProfileProps() {

        // Read once at creation; later changes to the setting are not reported from here.
        MixpanelService.User.Tracking.autoPausedEnabled(this, sharedPrefManager.autoPauseEnabled)

        // Runs on every profile emission; null names and a missing e-mail are sent as empty
        // strings.
        currentUserViewModel.currentUserProfile.observe(this) {
            MixpanelService.User.Credentials.UserInfo(
                context = this,
                userFirstName = it.firstName ?: "",
                userLastName = it.lastName ?: "",
                email = AuthManager.currentUser?.email ?: "",
                memberSince = it.memberSince?.toDate(),
                userProviders = AuthManager.currentUser?.providerData ?: emptyList(),
                isPrivate = it.isPrivate,
                hasProfilePicture = sharedPrefManager.hasProfileImage,
                hasValidPhoneNumber = it.isComplete(sharedPrefManager.hasProfileImage),
                userSetLocation = it.selectedLocation
            )
        }

        currentUserViewModel.currentUserVehicles.observe(this) {
            // An empty list sends nothing, so the last reported figures stay until a non-empty
            // list arrives. Example: three cars, two with an image, send numberOfCars 3 and
            // numberOfCarsWithPicture 2.
            if (it.isNotEmpty()) {
                MixpanelService.User.Vehicles.SetVehiclesData(this,
                    numberOfCars = it.size,
                    numberOfCarsWithPicture = it.count { it.hasImage },
                    vehicleBrands = it.map { it.brand ?: "" },
                    vehicleModels = it.map { it.model ?: "" }
                )
            }
        }

        currentUserViewModel.currentUserParts.observe(this) {
            if (it.isNotEmpty()) MixpanelService.User.Parts.NumberOfParts(this, it.size)
        }

        // Sent even for an empty list, so a count of 0 is reported, unlike vehicles and parts.
        currentUserViewModel.iceContacts.observe(
            this
        ) {
            MixpanelService.User.Tracking.EmergencyContacts(this, it.size)
            UserPropertyService.set(UserProperty.numberOfContacts, it.size.toString())
        }

        // Sums over all saved routes: two routes with 3 and 1 photos give UploadedRoutePictures 4,
        // and GPXImports counts the routes with importedGPX set.
        firestoreViewModel.currentUserRoutes.observe(this) {
            MixpanelService.User.Routes.SavedRoutes(this, it.size)

            MixpanelService.User.Routes.UploadedRoutePictures(
                this,
                it.sumOf { route -> route.photos.size })

            MixpanelService.User.Routes.TotalRouteLikesReceived(
                this,
                it.sumOf { route -> route.likedBy.size })

            MixpanelService.User.Routes.TotalRouteCommentsReceived(
                this,
                it.sumOf { route -> route.comments.size })

            MixpanelService.User.GPX.GPXImports(
                this,
                it.count { route -> route.importedGPX })
        }

        firestoreViewModel.currentUserPlannedRoutes.observe(this) {
            MixpanelService.User.Routes.SavedPlannedRoutes(this, it.size)
        }

        // The total distance goes through convertLengthUnit with KILOMETER and is rounded to the
        // nearest whole number before sending.
        currentUserViewModel.currentUserStatistics.observe(this) { statsEntry ->
            MixpanelService.User.Tracking.TotalDistance(
                this, convertLengthUnit(DistanceUnit.KILOMETER, statsEntry.total.distance).roundToInt()
            )
            MixpanelService.User.Tracking.NumberOfRidesEnded(
                this, statsEntry.total.sessions
            )
        }

        currentUserViewModel.friends.observe(this) {
            if (it.isNotEmpty()) {
                // Filters the map's values. With entries A (isFriends), B (isFriends and a
                // safety-tracking subscriber) and C (neither), 2 friends and 1 safety friend are
                // sent; an empty map sends nothing.
                val numberOfFriends = it.filter { it.value.isFriends }.size
                MixpanelService.User.Friends.NumberOfFriends(this, numberOfFriends)

                val numberOfSafetyFriends = it.filter { it.value.isSafetyTrackingSubscriber }.size
                MixpanelService.User.Friends.SafetyFriends(this, numberOfSafetyFriends)
            }
        }

        // Sent once at creation.
        MixpanelService.User.ExplorerMode.updateExplorerModeEnabled(
            this,
            mapSettingsRepository.explorerModeVisible.value
        )
    }

    /** Gets saved signature from shared preferences. */
    private fun getImageCacheSignature() {
        val signatureFromPreferences =
            PreferenceManager.getDefaultSharedPreferences(this).getLong("cachedSignature", 0)
        // 0 is the getLong default and means nothing was saved; a saved value is stored in
        // CacheService under the path of the current user's image reference, which requires a
        // signed-in user because of uid!!.
        if (signatureFromPreferences != 0L) {
            CacheService.imageRefSignatures[StorageManager.getUserImageRef(AuthManager.currentUser?.uid!!).path] =
                signatureFromPreferences
        }
    }

    /* ---------------------------------------- System Events --------------------------------------- */

    private fun setNavigationBarColors() {
        // The stored darkMode preference wins; the system night-mode state is only the default
        // when the key is missing.
        val isDarkMode =
            PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "darkMode",
                isUsingNightMode(this)
            )
        // Both branches use the same bar colour; the light branch also sets
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, which asks for dark icons, replacing the whole
        // systemUiVisibility value.
        if (isDarkMode) {
            window.navigationBarColor = getColor(R.color.colorBackgroundDark)
        } else {
            // dark navigation bar icons
            this.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.navigationBarColor = getColor(R.color.colorBackgroundDark)
        }
    }


    private fun shouldShowBackgroundTerminated() {
        // The wasDeviceIdleMode flag makes this a one-time warning: it is cleared with a
        // synchronous commit before the dialog opens, so a second call shows nothing. Confirming
        // opens the FAQ page in a full-screen web view sliding up.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val showAlert = sharedPref.getBoolean("wasDeviceIdleMode", false)

        if (showAlert) {
            val editor = sharedPref.edit()
            editor.putBoolean("wasDeviceIdleMode", false)
            editor.commit()

            popup.showChoiceDialog(
                title = getString(R.string.warning),
                message = getString(R.string.put_in_idle_alert),
                positiveText = getString(R.string.go_to_FAQ),
                negativeText = getString(R.string.Cancel)
            ) {
                val fragment =
                    WebViewFragment.newInstance("https://www.rideapp.example/faq#android-troubleshooting")
                navigateFullscreen(fragment, R.animator.slide_up, R.animator.slide_down)
            }
        }
    }

    fun showInAppReview() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        // The rating sheet is launched only when the review request succeeds, with the analytics
        // event fired just before; failed requests are dropped silently.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                MixpanelService.Event.App.AppRatingDisplayed.track(this)
                manager.launchReviewFlow(this, reviewInfo)
            }
        }
    }

    /**
     * Exposes this activity through an interface property.
     */
    override val activity: Activity
        get() = this
    /**
     * commit writes synchronously, so the unit is stored before the observer returns.
     */
    private fun savePreferences(user: UserModel) {
        val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        editor.putString(DistanceUnit.sharedPrefKey, user.distanceUnit)
        editor.commit()
    }

    private fun hideActionBar() {
        supportActionBar?.hide()
    }

    /**
     * Current camera bearing in degrees.
     */
    override fun getMapRotation(): Double = mapBoxMap.cameraState.bearing

    override fun setMapRotation() {
        // Navigation mode first switches the camera mode to NONE; then the camera turns to bearing
        // 0.0 (north) over CAMERA_ANIMATION_DURATION and the mode button is refreshed.
        if (isInNavigationMode) {
            UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        }
        mapBoxMap.rotateCamera(CAMERA_ANIMATION_DURATION, 0.0)
        updateCameraModeButton()
    }

    /**
     * Switching the pager to page 0 and back rebuilds the visible tab. The camera is then
     * recomputed for the new orientation, with heading-follow while navigating or tracking and
     * null otherwise, unless a dropped-pin or search screen or a participant overview blocks
     * recentering.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Force tab recreation by switching away and back to the current tab
        val currentPosition = binding.viewPager.currentItem
        binding.viewPager.setCurrentItem(0, false) // Reset to first tab
        binding.viewPager.setCurrentItem(currentPosition, false)

        // Recalculate camera settings for the current device orientation
        val modeToUse = if (isInNavigationMode || isInTrackingMode) {
            CameraMode.FOLLOW_WITH_HEADING
        } else {
            null
        }

        // Don't move camera if auto recenter is blocked
        if (shouldBlockAutoRecenter()) {
            // Returning here leaves the pager reset above in effect.
            return
        }

        // The callback marks both state machines as recentered and refreshes the navigate button
        // once the camera has moved.
        UserCameraManager.updateCameraOnConfigurationChange(this, modeToUse) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            getCurrentMapCommunicatingFragment()?.updateNavigateButton()
        }
    }

    private fun setupLoadingScreen() {
        // Consumes every touch while the overlay is shown, so nothing underneath can be tapped.
        binding.loadingScreen.root.setOnTouchListener { _, _ ->
            true
        }
    }

    private fun initBottomBar() {
        // Selects the map tab before the listener is attached, so this does not move the pager.
        binding.bottomBar.selectedItemId = R.id.mapTab
        // Item ids map to pager pages 0 to 4 in the same order as setViewPagerItem; returning
        // false rejects the tap, so the highlighted item stays where it was.
        binding.bottomBar.setOnItemSelectedListener { item ->
            // Bottom bar is disabled during tracking
            if (trackingStateMachine.isTracking) {
                // While tracking, every tab tap is rejected.
                return@setOnItemSelectedListener false
            }
            when (item.itemId) {
                R.id.dealTab -> {
                    binding.viewPager.setCurrentItem(0, false)
                }
                R.id.routeTab -> {
                    binding.viewPager.setCurrentItem(1, false)
                }
                R.id.mapTab -> {
                    binding.viewPager.setCurrentItem(2, false)
                }
                R.id.friendsTab -> {
                    binding.viewPager.setCurrentItem(3, false)
                }
                R.id.profileTab -> {
                    binding.viewPager.setCurrentItem(4, false)
                }
                else -> return@setOnItemSelectedListener false
            }
            return@setOnItemSelectedListener true
        }
        // Reselecting only scrolls the social feed to the top when that feed is the root of the
        // current page; other pages ignore it.
        binding.bottomBar.setOnItemReselectedListener {
            // Scroll social feed to top when reselecting the tab
            val currentFragment = getCurrentRootFragment()
            if (currentFragment is SocialFeedFragment) {
                currentFragment.scrollToTop()
            }
        }
        setupTabBadges()
    }

    private fun setupTabBadges() {
        // Friends tab (3) follows the Firestore badge count and the feed tab (0) the activity-feed
        // badge count.
        addBadgeToTabAt(3)
        addBadgeToTabAt(0)
        firestoreViewModel.getBadgeCount().observe(this) {
            updateTabBadgeAt(3, it)
        }
        activityViewModel.getBadgeCount().observe(this) {
            updateTabBadgeAt(0, it)
        }
    }

    /**
     * Named with the current-location string; its point is null when no location is known yet.
     */
    override fun getCurrentUserLocationWaypoint(): WaypointModel =
        WaypointModel(getString(R.string.current_location), getUserPosition())

    fun getCurrentMapCommunicatingFragment(): MapCommunicatingFragment? {
        // Returns the first child of the map page's root that implements MapCommunicatingFragment,
        // or null while that root is not attached, so callers use ?. on it.
        if (!(mainAdapter.fragments[2] as RootFragment).isAdded) {
            return null
        }
        val fm = (mainAdapter.fragments[2] as RootFragment).childFragmentManager
        for (frag in fm.fragments) {
            if (frag is MapCommunicatingFragment) {
                return frag
            }
        }
        return null
    }

    /**
     * Last location recorded by UserCameraManager, null until one arrives.
     */
    override fun getUserPosition(): Point? {
        return UserCameraManager.latestLocation
    }

    override fun getCenterPoint(
        offsetX: Double,
        offsetY: Double
    ): Point {
        val cameraState = mapBoxMap.cameraState
        val centerCoordinate = cameraState.center
        // Converts the camera centre to a screen pixel, shifts it and converts back. Example:
        // centre at pixel (540, 960) with offsets (0, -200) gives the coordinate under pixel (540,
        // 760), 200 pixels above the centre.
        val pixel = mapBoxMap.pixelForCoordinate(centerCoordinate)
        val coordinate = mapBoxMap.coordinateForPixel(
            ScreenCoordinate(pixel.x + offsetX, pixel.y + offsetY)
        )
        return coordinate
    }

    override fun getCoordinateForPixel(
        x: Double,
        y: Double
    ): Point {
        // Plain pixel-to-coordinate lookup at the current camera.
        return mapBoxMap.coordinateForPixel(
            ScreenCoordinate(
                x,
                y
            )
        )
    }

    override fun animateCameraToPoint(
        point: Point,
        padding: EdgeInsets,
        duration: Long,
        onEndCallback: (() -> Unit)?
    ) {
        // Keeps the current zoom, bearing and pitch; only centre and padding change.
        val newCameraOptions = mapBoxMap.cameraState.toCameraOptions().toBuilder()
            .center(point)
            .padding(padding)

        // Leaves any following camera mode before the move and refreshes the mode button to match.
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()

        // CameraToPointAnimationEnd receives the optional end callback and this activity.
        animateMapEaseTo(
            newCameraOptions.build(),
            duration,
            onAnimationEnd = CameraToPointAnimationEnd(onEndCallback, this)
        )
    }

    private fun animateCameraToSearchResultPoint(
        point: Point,
        padding: EdgeInsets,
        boundingBox: BoundingBox? = null
    ) {
        // Cleared by the animator listener below on both cancel and end.
        this.isAnimatingToSearchResult = true
        // Find appropriate zoom for search result using bounding box
        val geometryZoom: Double? = if (boundingBox != null) {
            // Only the zoom of this fit is used; bearing and pitch 0.0 shape that zoom, while the
            // final camera keeps the current bearing and pitch.
            val cameraBounds = mapBoxMap.cameraForCoordinateBounds(
                CoordinateBounds(boundingBox.southwest(), boundingBox.northeast()),
                padding,
                0.0,
                0.0
            )
            cameraBounds.zoom
        } else {
            null
        }
        // 12.0 applies whenever no bounding box is given, as for user-location, favourite and
        // place results.
        val resolvedZoom = geometryZoom ?: 12.0

        val newCameraOptions = mapBoxMap.cameraState.toCameraOptions().toBuilder()
            .center(point)
            .padding(padding)
            .zoom(resolvedZoom)

        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()

        // flyTo over 700 ms; only a finished flight calls onViewportSettled, so a cancelled one
        // does not reload map data.
        mapBoxMap.flyTo(
            newCameraOptions.build(),
            mapAnimationOptions {
                duration(700)
                animatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                        isAnimatingToSearchResult = false
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        isAnimatingToSearchResult = false
                        onViewportSettled()
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        )
    }

    private fun animateCameraToMapSearchResult(mapSearchResult: MapSearchResult) {
        // 100 on top, left and right, 400 at the bottom.
        val padding = EdgeInsets(100.0, 100.0, 400.0, 100.0)
        // Segment results do not move the camera here.
        when (mapSearchResult) {
            is MapSearchResult.UserLocationResult -> {
                // With no known location the call ends without a camera change.
                val destinationPoint = getUserLocation() ?: return
                animateCameraToSearchResultPoint(destinationPoint, padding)
            }
            is MapSearchResult.LocationResult -> {
                animateCameraToLocationResult(mapSearchResult)
            }
            is MapSearchResult.FavoriteResult -> {
                // Favorite already has a waypoint with coordinates
                val destinationPoint = mapSearchResult.favoriteLocation.waypointModel?.location ?: return
                animateCameraToSearchResultPoint(destinationPoint, padding)
            }
            is MapSearchResult.PlaceResult -> {
                animateToPlaceSearchResult(mapSearchResult)
            }
            is MapSearchResult.SegmentResult -> {}
        }
    }
    /**
     * Current camera zoom.
     */
    override fun getCurrentZoomLevel(): Double = mapBoxMap.cameraState.zoom

    private fun animateCameraToLocationResult(mapSearchResult: MapSearchResult.LocationResult) {
        val configuration = resources.configuration
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val paddingBottom = getSizeInDp(this, if (isLandscape) 48 else 240)
        val paddingTop = getSizeInDp(this, if (isLandscape) 96 else 128)
        val paddingSide = getSizeInDp(this, 56)
        // Padding depends on orientation: landscape uses 48 at the bottom and 96 at the top,
        // portrait uses 240 and 128, and both use 56 at the sides.
        val padding = EdgeInsets(
            paddingTop.toDouble(), paddingSide.toDouble(),
            paddingBottom.toDouble(), paddingSide.toDouble()
        )

        // A composite result fits all its coordinates at the current bearing and pitch with an
        // ease; a single result flies to its first coordinate, sized by that result's bounding box
        // when present; an empty list does nothing.
        if (mapSearchResult.isComposite()) {
            val cameraOptions = mapBoxMap.cameraForCoordinates(
                mapSearchResult.searchLocationResults.map { it.coordinate.toPoint() },
                padding,
                mapBoxMap.cameraState.bearing,
                mapBoxMap.cameraState.pitch
            )
            // Camera mode, button and animation change on the main thread.
            runOnUiThread {
                UserCameraManager.changeCameraMode(CameraMode.NONE, this)
                updateCameraModeButton()
                // The flag is cleared and map-move monitoring resumed on both cancel and end, so an
                // interrupted animation never leaves them off.
                isAnimatingToSearchResult = true
                animateMapEaseTo(
                    cameraOptions = cameraOptions,
                    duration = 700L,
                    onAnimationCancel = LocationResultAnimationEnd(this),
                    onAnimationEnd = LocationResultAnimationEndSettled(this)
                )
            }
        } else {
            val locationResult =
                mapSearchResult.searchLocationResults.firstOrNull() ?: return
            animateCameraToSearchResultPoint(
                point = locationResult.coordinate.toPoint(),
                padding = padding,
                boundingBox = locationResult.boundingBox
            )
        }
    }

    private fun animateToPlaceSearchResult(mapSearchResult: MapSearchResult.PlaceResult) {
        // Only bottom padding, half the place sheet's peek height for this orientation passed
        // through getSizeInDp; padding of 300 pixels puts the point 150 pixels above the screen
        // centre.
        animateCameraToSearchResultPoint(
            mapSearchResult.place.location.toPoint(),
            EdgeInsets(
                0.0,
                0.0,
                getSizeInDp(
                    this,
                    PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
                ).toDouble(),
                0.0
            )
        )
    }

    /**
     * Jumps without animation, so the state machines and onViewportSettled are updated at once
     * rather than in an end callback.
     */
    override fun setCameraOptions(cameraOptions: CameraOptions) {
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()
        mapBoxMap.setCamera(cameraOptions)
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE)
        recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
        onViewportSettled()
    }

    override fun getMainMapCameraState(): CameraState = mapBoxMap.cameraState

    override fun getIsInTrackingOrFollowRouteLine(): Boolean {
        if (isInTrackingMode) return true
        // True while tracking, or while the remove-route button flag set by drawFollowLine is on.
        return mapViewModel.shouldShowRemoveBtn.value == true
    }

    override fun getIsInNavigation(): Boolean {
        return isInNavigationMode
    }

    override fun addUserLocationWaypointAsStart() {
        // Clears the naming flag before adding the current location as the preview's start
        // waypoint.
        shouldSetWaypointNames = false
        mapViewModel.addStartWaypointToRoutePreview(getCurrentUserLocationWaypoint())
    }

    /**
     * Delegates to getUserHashNeighborsAndCenter with the given precision.
     */
    override fun getUserNeighborsAndCenter(precision: Int): ArrayList<String> {
        return getUserHashNeighborsAndCenter(precision)
    }

    private fun getClosestCoordinate(coordinates: ArrayList<Point>): Point? {
        // Sorts a copy with ClosestCoordinateComparator built around the last known location and
        // takes the first; null when no location is known or the list is empty.
        return UserCameraManager.latestLocation?.let {
            coordinates.sortedWith(ClosestCoordinateComparator(it)).firstOrNull()
        }
    }

    /**
     * Every add and remove method below follows one rule: talk to the map once it exists,
     * otherwise edit the waiting list that onMapReady flushes.
     */
    override fun setRotationListener(listener: OnRotateListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnRotateListener(listener)
        } else {
            rotateListeners.add(listener)
        }
    }

    override fun setCameraMoveListener(listener: OnMoveListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnMoveListener(listener)
        } else {
            cameraMoveListeners.add(listener)
        }
    }

    override fun setCameraTrackingListener(listener: OnCameraChangeListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnCameraChangeListener(listener)
        } else {
            cameraTrackingListeners.add(listener)
        }
    }

    override fun setCameraZoomListener(listener: OnScaleListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.addOnScaleListener(listener)
        } else {
            cameraZoomListeners.add(listener)
        }
    }

    override fun removeCameraZoomListener(listener: OnScaleListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnScaleListener(listener)
        } else {
            cameraZoomListeners.remove(listener)
        }
    }

    override fun removeCameraMoveListener(listener: OnMoveListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnMoveListener(listener)
        } else {
            cameraMoveListeners.remove(listener)
        }
    }

    override fun removeRotationListener(listener: OnRotateListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnRotateListener(listener)
        } else {
            rotateListeners.remove(listener)
        }
    }

    override fun removeCameraTrackingListener(listener: OnCameraChangeListener) {
        if (::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnCameraChangeListener(listener)
        } else {
            cameraTrackingListeners.remove(listener)
        }
    }

    /**
     * Animates to the user over CAMERA_ANIMATION_DURATION milliseconds.
     */
    override fun goToUser() {
        mapBoxMap.animateToUser(CAMERA_ANIMATION_DURATION)
    }

    override fun finishNavigationMode() {
        // Stops the trip session, clears every route drawing and drops the navigation observers.
        if (::mapboxNavigation.isInitialized) {
            mapboxNavigation.get()?.stopTripSession()
            clearRoute()
            unregisterMapboxNavigationObservers()
        }
        if (::mapBoxMap.isInitialized) {
            // The camera is reset only when the location component is enabled.
            if (binding.mapview.location.enabled) {
                UserCameraManager.resetCameraToTrackingModeNone(this)
                UserCameraManager.removeNavigationCamera(this)
            }
        }
    }

    override fun toggleNavigationCamera(active: Boolean) {
        // Three cases: not navigating drops the navigation camera; navigating with active false
        // drops it and sets the classic navigation camera; navigating with active true sets up the
        // navigation camera.
        if (!isInNavigationMode || !active) {
            UserCameraManager.removeNavigationCamera(this)
            if (isInNavigationMode) {
                UserCameraManager.setCameraForNavigation(this)
            }
        } else {
            UserCameraManager.setupNavigationCamera(this)
        }
        updateCameraModeButton()
    }

    override fun hasDrivableRoute(): Boolean {
        // Only a Success preview counts; any other preview state returns false.
        return mapViewModel.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success
    }

    private fun setupRouteListeners() {
        // Both flows are collected on Dispatchers.Default with collectLatest, so a new preview or
        // settings value cancels handling of the previous one still in progress.
        lifecycleScope.launch(Dispatchers.Default) {
            mapViewModel.routePreviewState.collectLatest(
                routePreviewCollector(this, this@MainActivity)
            )
        }

        lifecycleScope.launch(Dispatchers.Default) {
            mapViewModel.routeSettings.collectLatest(
                routeSettingsCollector(this@MainActivity, this)
            )
        }

        // Runs on the main thread; the polyline is decoded with precision 6 and the camera fitted
        // to it, except in navigation mode.
        mapViewModel.polylineForCamera.asLiveData().observe(this) { polyline ->
            if (isInNavigationMode) {
                return@observe
            }
            polyline?.let {
                val polyLine = LineString.fromPolyline(it, 6)
                fitCameraToRoute(
                    ArrayList(polyLine.coordinates())
                )
            }
        }

        // Hazard polygons are only drawn on debug and fish builds
        if (currentBuildTrack == BuildTrack.DEBUG || currentBuildTrack == BuildTrack.FISH) {
            // Emissions before the first style load are dropped, since the polygon manager is
            // created there.
            mapViewModel.hazardPolygons.observe(this) { hzPolygons ->
                val polygonAnnotationManager = polygonAnnotationManager ?: return@observe
                polygonAnnotationManager.run {
                    // Every emission redraws from scratch: all polygons are deleted, then one is
                    // created per hazard polygon at 0.2 fill opacity, grey while stationary and
                    // the primary colour while riding, read at draw time.
                    deleteAll()
                    hzPolygons?.forEach { polygon ->
                        polygonAnnotationManager.run {
                            create(
                                PolygonAnnotationOptions()
                                    .withGeometry(polygon)
                                    .withFillColor(
                                        RiderStateMachine.currentState.value.run {
                                            when (this) {
                                                RiderState.STATIONARY -> getColor(
                                                    R.color.systemGray
                                                )
                                                RiderState.RIDING -> getColor(R.color.colorPrimary)
                                            }
                                        }
                                    ).withFillOpacity(0.2)
                            )
                        }
                    }
                }
            }
        }

    }
    private fun setupTripPlannerListeners() {
        // A null pin restores the tab bar (unless navigating or a search result is shown) and the
        // map UI, ends the interaction and shows explorer markers; a pin opens DroppedPinFragment
        // full screen and does the reverse.
        mapViewModel.droppedPin.asLiveData().observe(this) { pin ->
            if (pin == null) {
                if (!isInNavigationMode && mapViewModel.mapSearchResult.value == null) {
                    animateTabBarVisibility(true)
                }
                if (mapViewModel.mapSearchResult.value == null) {
                    getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.DEFAULT)
                }

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
                explorerModeManager.setMarkersHidden(false)
            } else {
                // A pin that moves while its fragment is open emits again; this guard keeps a
                // single fragment.
                if (supportFragmentManager.fragments.any {
                        it is DroppedPinFragment
                    }) {
                    return@observe
                }

                // Opened with no animation.
                navigateFullscreen(
                    DroppedPinFragment.newInstance(isInNavigationMode),
                    se.talrolor.garraro.R.animator.none, se.talrolor.garraro.R.animator.none
                )

                if (mapViewModel.mapSearchResult.value == null) {
                    getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.DEFAULT)
                }

                animateTabBarVisibility(false)

                // An open pin counts as an interaction, so auto-recenter waits, and the recenter
                // button shows the free-camera state.
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                explorerModeManager.setMarkersHidden(true)
            }
        }

        // A null result brings back the tab bar (unless navigating) and map UI, closes the sheet
        // and stops map-move monitoring; a result opens SearchResultFragment once.
        mapViewModel.mapSearchResult.asLiveData().observe(this) { result ->
            if (result !is MapSearchResult.PlaceResult) {
                // Search-result places and segments are emptied unless this emission is of their
                // own type, so switching result type removes the old search-result entries.
                placesRepository.setSearchResultPlaces(emptyList())
            }
            if (result !is MapSearchResult.SegmentResult) {
                segmentsRepository.setSearchResultSegments(emptyList())
            }

            if (result == null) {
                if (!isInNavigationMode) {
                    animateTabBarVisibility(true)
                }
                getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.SEARCH)
                closeBottomSheet()
                searchResultManager.toggleShouldMonitorMapMove(false)
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
            } else {
                if (supportFragmentManager.fragments.any {
                        it is SearchResultFragment
                    }) {
                    return@observe
                }

                getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.SEARCH)
                navigateFullscreen(
                    SearchResultFragment.newInstance(),
                    se.talrolor.garraro.R.animator.fade_in, se.talrolor.garraro.R.animator.fade_out
                )
                animateTabBarVisibility(false)
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                // Updates explorer mode for the current camera as the results screen opens.
                explorerModeManager.updateOnMove(mapBoxMap)
            }
        }

        mapViewModel.hasSelectedSearchResult.asLiveData().observe(this) { hasSelectedSearchResult ->
            if (!hasSelectedSearchResult) {
                return@observe
            }

            // The search-result sheet is opened only if none is attached yet.
            if (supportFragmentManager.fragments.any {
                    it is SearchResultBottomSheetFragment
                }.not()) {
                openBottomSheet(SearchResultBottomSheetFragment.newInstance(), false)
            }

            // A running fly-to owns the camera; the sheet still opens.
            if (isAnimatingToSearchResult) {
                return@observe
            }

            // Sheet height in dp: 80 in landscape, 180 otherwise; used as bottom padding so the
            // point sits above the sheet.
            val sheetHeight = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 80 else 180
            val resultPoint = mapViewModel.getSelectedSearchResultPoint() ?: return@observe

            // openBottomSheet runs asynchronously, and the camera move is posted 200 ms later as a
            // 700 ms ease.
            Handler(Looper.getMainLooper()).postDelayed({
                animateCameraToPoint(
                    resultPoint,
                    EdgeInsets(
                        0.0,
                        0.0,
                        getSizeInDp(this, sheetHeight).toDouble(),
                        0.0
                    ),
                    700L,
                    null
                )
            }, 200)
        }
    }

    private fun setupRideSessionObservers() {
        // The visual ride-session state is collected only while the activity is at least started,
        // and regardless of the remote-config flag.
        lifecycleScope.launch {
            mapViewModel.visualRideSessionState
                .flowWithLifecycle(lifecycle)
                .collect(RideSessionStateCollector(this@MainActivity))
        }

        // Without the ride-session feature no overview, participant-selection or participant-map
        // observers start.
        if (!firebaseRemoteConfigManager.isRideSessionFeatureEnabled()) {
            return
        }

        lifecycleScope.launch {
            mapViewModel.isOverviewingParticipants.collect(RideSessionOverviewCollector(this@MainActivity))
        }

        // collectLatest: a newly selected participant cancels handling of the previous one.
        lifecycleScope.launch {
            mapViewModel.selectedRideParticipant.collectLatest(MainActivitySetupRideSessionObservers31(this@MainActivity))
        }

        rideSessionMapManager.setupRideParticipantsObserving(lifecycleScope, lifecycle)
    }

    /**
     * Opens the ride-session sheet at peek height and clears any selected map annotation.
     */
    internal fun openRideSessionBottomSheetFragment() {
        openBottomSheet(RideSessionBottomSheetFragment.newInstance(), fullHeight = false)
        mapManager.deselectMapAnnotations()
    }

    /**
     * Activity handling of an external bottom nav button press, which should toggle the ride session bottom sheet view
     * */
    override fun onRideSessionButtonPressed() {
        // Acts as a toggle: an attached ride-session sheet is closed instead of opened again.
        if (this.supportFragmentManager.fragments.any { fragment -> fragment is RideSessionBottomSheetFragment }) {
            closeBottomSheet()
            return
        }

        openRideSessionBottomSheetFragment()
    }

    /**
     * Does nothing when no job exists.
     */
    internal fun cancelParticipantObserving() {
        participantObservingJob?.cancel()
        participantObservingJob = null
    }

    internal fun startParticipantObserving() {
        // Fresh holders per start, shared by every emission of this one collection, so overview
        // and size state carry over between emissions but not across restarts.
        val isAnimatingToOverview = Ref.BooleanRef()
        val latestParticipantsSize = Ref.IntRef()
        participantObservingJob?.cancel()
        // Collected on the main dispatcher inside lifecycleScope, so it ends when the activity is
        // destroyed.
        participantObservingJob = lifecycleScope.launch(Dispatchers.Main) {
            rideSessionManager.animatedRideParticipants.collect(
                MainActivityStartParticipantObserving11(this, this@MainActivity, isAnimatingToOverview, latestParticipantsSize)
            )
        }
    }

    @SuppressLint("MissingPermission")
    internal fun animateMapEaseTo(
        cameraOptions: CameraOptions,
        duration: Long,
        onAnimationCancel: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        // Thin wrapper over easeTo; MapEaseToAnimatorListener receives the end and cancel
        // callbacks, either of which may be null.
        mapBoxMap.easeTo(
            cameraOptions,
            MapAnimationOptions.Builder().duration(duration).animatorListener(
                MapEaseToAnimatorListener(onAnimationEnd, onAnimationCancel)
            ).build()
        )
    }

    private fun setupViewPager(
        startIndex: Int = 2
    ) {
        // Set up view pager
        binding.viewPager.offscreenPageLimit = 5
        // With an offscreen limit of 5, pages other than the current one stay created instead of
        // being destroyed when out of view.
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = mainAdapter
        // Swiping is off; pages change only through the bottom bar, setViewPagerItem and direct
        // setCurrentItem calls.
        binding.viewPager.isUserInputEnabled = false
        // Default start page 2 is the map tab.
        binding.viewPager.setCurrentItem(startIndex, false)
    }

    override fun setMapStyle() {
        // The analytics super-property is updated before the style request on every call.
        MixpanelService.SuperProperty.SelectedMapStyle.setSelectedMapStyle(
            context = this,
            currentMapType = mapSettingsRepository.currentMapType,
            isUsingNightMode = isUsingNightMode(this)
        )

        // Loads the style chosen by MapStyleManager; everything inside the block runs after that
        // style has loaded and again on every reload.
        mapBoxMap.loadStyleUri(mapStyleManager.getCurrentMapStyleUri(this)) { loadedMapStyle ->
            if (filledLineManager == null) {
                // Null checks make a reload reuse the managers from the first load; both sit below
                // the road-label layer found in that first style.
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
                    // Dash pattern 2 on, 1 off, in units of line width.
                    it.lineDasharray = listOf(2.0, 1.0)
                    it.lineCap = LineCap.ROUND
                }
            }

            mapManager.setupMapStyle(
                style = loadedMapStyle,
                isTopographic = mapSettingsRepository.currentMapType == MapType.TOPOGRAPHIC
            )

            // The start, middle and end icons are added on every load because images belong to the
            // style just loaded; InsetDrawable adds 40 px transparent margins left, top and right
            // and none at the bottom, so with IconAnchor.BOTTOM the icon's lower edge stays on the
            // point.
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

            // The polygon manager exists only on the debug and fish tracks, matching the
            // hazard-polygon observer.
            if (currentBuildTrack.let { it == BuildTrack.DEBUG || it == BuildTrack.FISH }) {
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
                    it.iconAllowOverlap = true
                }
            }

            // Layer order is fixed after all managers exist for this style.
            mapManager.setupMapStyleLayerOrder(loadedMapStyle)

            binding.mapview.location.updateSettings {
                enabled = true
            }
            binding.mapview.location.updateSettings(LayerBelowSelectedPlace)
            UserCameraManager.enableLocationComponent(this, binding.mapview, permissionsManager)
        }
    }
    /**
     * Assigns mapBoxMap first, so every later step here and in onCreate can use it, then
     * configures gestures and bounds, loads the style, attaches click handlers, flushes buffered
     * listeners and starts the map-data observers.
     */
    private fun onMapReady(mapboxMap: MapboxMap) {
        this.mapBoxMap = mapboxMap

        // Attribution, scale bar and compass are hidden.
        binding.mapview.attribution.enabled = false
        binding.mapview.scalebar.enabled = false
        binding.mapview.compass.enabled = false

        // A pan must travel at least R.dimen.dp_8 before it counts as a move gesture.
        binding.mapview.gestures.getGesturesManager().moveGestureDetector.setMoveThresholdResource(R.dimen.dp_8)

        // Pitch is capped at 65 degrees for every camera change.
        mapboxMap.setBounds(CameraBoundsOptions.Builder()
            .maxPitch(65.0)
            .build())

        setMapStyle()

        // Two seconds later, if a position is known, reverse geocoding runs once without and once
        // with getLocale, both results ignored, and the location is logged to AppsFlyer.
        Handler(Looper.getMainLooper()).postDelayed({
            val point = getUserPosition() ?: return@postDelayed

            // Location and localization
            getCountryRegionCityFromPoint(MAPBOX_ACCESS_TOKEN, point) { _, _, _ ->
            }

            getCountryRegionCityFromPoint(MAPBOX_ACCESS_TOKEN, point, getLocale(this)) { _, _, _ ->
            }
            AppsFlyerService.Event.logLocation(this, point.latitude(), point.longitude())
        }, 2000)

        // Returning false marks the click as not consumed, so other map click listeners still
        // receive it.
        mapBoxMap.addOnMapClickListener {
            mapManager.handleMapClick(mapboxMap, it, isInTrackingMode)
            return@addOnMapClickListener false
        }
        mapBoxMap.addOnMapLongClickListener {
            mapManager.handleMapLongPress(it, isInTrackingMode)
            return@addOnMapLongClickListener false
        }

        // Initialize map functionality
        mapManager.setupMapboxMap(mapboxMap)

        // Adds the buffered listeners now that mapBoxMap is set.
        setRotateListeners()
        setCameraListeners()
        setCameraMoveListeners()
        setCameraZoomListeners()

        // Starts rotated to north; this also reaches mainAdapter through updateCameraModeButton.
        setMapRotation()
        setupHazardsObserver()
        setupSegmentsObservers()
        setupPlacesObservers()

        // viewport settled
        Handler(Looper.getMainLooper()).postDelayed({ onViewportSettled() }, 2000)

        // Tracking mode is re-applied two seconds later only when it was already set at this
        // point.
        if (isInTrackingMode) {
            Handler(Looper.getMainLooper()).postDelayed({ setUserTrackingMode() }, 2000)
        }
    }


    private fun setupIsPremiumObserver() {
        // Emissions while premium status is still loading are ignored, so settings are not
        // downgraded on a value that is not final.
        currentUserViewModel.isPremium.observe(this) { isPremium ->
            if (currentUserViewModel.isPremiumLoading.value) return@observe


            // Premium turns on premium hazard types; non-premium undoes each premium setting:
            // topographic maps back to default with a style reload, safety tracking off, premium
            // hazards cleared, curvy road type changed to avoid-highway.
            if (isPremium) {
                hazardWarningsRepository.togglePremiumHazardTypes()
            } else {
                if (mapSettingsRepository.currentMapType == MapType.TOPOGRAPHIC) {
                    mapSettingsRepository.saveMapType(MapType.DEFAULT)
                    setMapStyle()
                }
                SafetyTrackingManager.toggleSafetyTrackingEnabled(false)
                hazardWarningsRepository.clearPremiumEnabledTypes()

                if ((tripPlannerManager.routeSettings.value as RouteSettings).roadType == RoadType.CURVY) {
                    tripPlannerManager.updateRoadType(RoadType.AVOID_HIGHWAY)
                }
            }
        }
    }


    private fun setupSegmentsObservers() {
        segmentsMapManager.setupSegmentsObserving()

        // A non-null segment is logged, its sheet opened at full height unless one is attached,
        // and 200 ms later the camera is fitted to the segment.
        mapViewModel.selectedSegment.observe(this) { segment ->
            if (segment == null) return@observe
            MixpanelService.Event.Segments.segmentSelected(this, segment)

            if (!supportFragmentManager.fragments.any { it is SegmentBottomSheetFragment }) {
                openBottomSheet(SegmentBottomSheetFragment.newInstance(), fullHeight = true)
            }
            Handler(Looper.getMainLooper()).postDelayed({ fitCameraToSegment(segment) }, 200)
        }

    }
    
    private fun setupHazardsObserver() {
        hazardsMapManager.setupHazardObserving()

        // While a hazard sheet is attached, further selections change nothing here.
        mapViewModel.selectedHazard.observe(this) { hazard ->
            if (hazard == null) return@observe

            if (supportFragmentManager.fragments.any { it is SelectHazardBottomSheetFragment }) return@observe
            openBottomSheet(SelectHazardBottomSheetFragment.newInstance(), fullHeight = false)
        }
    }

    private fun setupPlacesObservers() {
        placesMapManager.setupPlacesObserving()

        // Same pattern as segments, with the camera eased to the place over 700 ms unless a
        // search-result fly-to is running when the delayed post fires.
        mapViewModel.selectedPlace.asLiveData().observe(this) { place ->
            if (place == null) return@observe
            MixpanelService.Event.Places.placeSelected(this, place)

            if (!supportFragmentManager.fragments.any { it is PlaceBottomSheetFragment }) {
                openBottomSheet(PlaceBottomSheetFragment.newInstance(), fullHeight = true)
            }

            // Half the peek height for this orientation becomes the bottom padding.
            val bottomSheetHeight = PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
            val padding = EdgeInsets(0.0, 0.0, getSizeInDp(this@MainActivity, bottomSheetHeight).toDouble(), 0.0)

            Handler(Looper.getMainLooper()).postDelayed({
                if (isAnimatingToSearchResult) return@postDelayed
                animateCameraToPoint(place.location.toPoint(), padding, duration = 700L, onEndCallback = null)
            }, 200)
        }

        // Turning places on loads them for the current view; turning them off clears them.
        mapSettingsRepository.placesVisible.asLiveData().observe(this) { isVisible ->
            if (isVisible) {
                placesRepository.onViewportSettled(binding.mapview)
            } else {
                placesRepository.clearAllPlaces()
            }
        }
    }




    /**
     * Blocks auto-recenter while a dropped-pin or search-result screen is attached or participants
     * are being overviewed.
     */
    override fun shouldBlockAutoRecenter(): Boolean {
        return supportFragmentManager.fragments.any { it is DroppedPinFragment || it is SearchResultFragment } || mapViewModel.isOverviewingParticipants.value
    }


    /**
     * Null until the binding exists.
     */
    override fun getBottomSheetBehaviour(): BottomSheetBehavior<FrameLayout>? =
        if (::binding.isInitialized) BottomSheetBehavior.from(binding.bottomSheetContainer) else null
    override fun closeBottomSheet() { getBottomSheetBehaviour()?.state = BottomSheetBehavior.STATE_HIDDEN }

    /**
     * Works in three steps: waits on a background dispatcher until the map-covering UI stops
     * animating (no wait when no map fragment is attached), wires onDismiss and marks the
     * interaction started, then on the main thread calls dismissMC and shows the sheet. It runs in
     * its own CoroutineScope, not tied to the activity lifecycle.
     */
    override fun openBottomSheet(bottomSheetFragment: BottomSheetFragment, fullHeight: Boolean) {

        CoroutineScope(Dispatchers.Default).launch {
            // wait until the map covering UI is no longer animating
            getCurrentMapCommunicatingFragment()?.isAnimatingMapCoveringUI?.first { !(it) }

            // The camera mode button is refreshed only once the sheet is fully gone, not when
            // dismissal starts; the interaction the sheet started ends with it.
            bottomSheetFragment.onDismiss = {
                //gets called when the fragment is fully dismissed
                updateCameraModeButton()
                AutoRecenterEndInteraction(this@MainActivity).invoke()
            }
            autoRecenterTimerStateMachine
                .transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)

            launch(Dispatchers.Main) {
                getCurrentMapCommunicatingFragment()?.dismissMC()

                showBottomSheet(bottomSheetFragment, fullHeight)
            }
        }
    }


    /**
     * These flush functions add each buffered listener to the map; onMapReady calls them right
     * after assigning mapBoxMap, and the lists are left as they are.
     */
    private fun setRotateListeners(){
        rotateListeners.forEach { rotateListener ->
            mapBoxMap.addOnRotateListener(rotateListener)
        }
    }

    private fun setCameraMoveListeners() {

        cameraMoveListeners.forEach { moveListener ->
            mapBoxMap.addOnMoveListener(moveListener)
        }
    }

    private fun setCameraListeners() {

        cameraTrackingListeners.forEach { cameraChangeListener ->
            mapBoxMap.addOnCameraChangeListener(cameraChangeListener)
        }
    }

    private fun setCameraZoomListeners() {

        cameraZoomListeners.forEach { scaleListener ->
            mapBoxMap.addOnScaleListener(scaleListener)
        }

    }




    /**
     * Does nothing when no map-communicating fragment is attached.
     */
    fun updateCameraModeButton() {
        getCurrentMapCommunicatingFragment()?.updateNavigateButton()
    }

    /**
     * Centers Camera for Navigation in the mode given by CameraAngleSetting.
     * Also transitions the recenter state machines once the user is recentered.
     */
    private fun centerCameraForNavigation() {
        // A paused tracking session keeps the camera as it is.
        if (trackingStateMachine.currentState.value == TrackingState.PAUSED) {
            return
        }
        // CLASSIC and DYNAMIC both mark the state machines recentered once the camera has moved.
        when (mapSettingsRepository.cameraAngleSetting) {
            CameraAngleSetting.CLASSIC -> UserCameraManager.setCameraForNavigation(this) {
                autoRecenterTimerStateMachine
                    .transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                recenterButtonUIStateMachine
                    .transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            }
            CameraAngleSetting.DYNAMIC -> UserCameraManager.setNavigationCameraMode(true) {
                autoRecenterTimerStateMachine
                    .transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                recenterButtonUIStateMachine
                    .transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            }
        }

        (mainAdapter.fragments[2] as RootFragment).showingFragment.let { fragment ->
            var navFragment: NavigationFragment? = null
            // Only a NavigationFragment shown on the map page gets its button refreshed.
            if (fragment is NavigationFragment) {
                navFragment = fragment
            }
            navFragment?.updateNavigateButton()
        }
    }

    private fun unregisterMapboxNavigationObservers() {
        // Each stored observer is unregistered and its field cleared, so a second call skips it;
        // the camera routes observer is unregistered every time.
        if (this::mapboxNavigation.isInitialized) {
            routeProgressObserver?.let {
                mapboxNavigation.get()?.unregisterRouteProgressObserver(it)
                routeProgressObserver = null
            }
            bannerInstructionObserver?.let {
                mapboxNavigation.get()?.unregisterBannerInstructionsObserver(it)
                bannerInstructionObserver = null
            }
            voiceInstructionsObserver?.let {
                mapboxNavigation.get()?.unregisterVoiceInstructionsObserver(it)
                voiceInstructionsObserver = null
            }
            navigationLocationObserver?.let {
                mapboxNavigation.get()?.unregisterLocationObserver(it)
                navigationLocationObserver = null
            }
            offRouteObserver?.let {
                mapboxNavigation.get()?.unregisterOffRouteObserver(it)
                offRouteObserver = null
            }
            mapboxNavigation.get()?.unregisterRoutesObserver(UserCameraManager.navigationCameraRoutesObserver)
        }
    }

    /**
     * Order matters: camera, arrow view above road labels, navigation flag and line styles,
     * removal of old observers, storing the new ones, then registration and trip start.
     * Registration happens only when the preview is Success with a directions route that converts
     * to a navigation route; otherwise the flag stays set with nothing registered. Any exception
     * ends the call silently.
     */
    override fun startNavigation(
        routeProgressObserver: RouteProgressObserver,
        bannerInstructionObserver: BannerInstructionsObserver,
        voiceInstructionsObserver: VoiceInstructionsObserver,
        adjustCamera: Boolean,
        locationObserver: LocationObserver,
        offRouteObserver: OffRouteObserver
    ) {
        try {
            // adjustCamera false keeps the current camera.
            if (adjustCamera) {
                when (mapSettingsRepository.cameraAngleSetting) {
                    CameraAngleSetting.CLASSIC -> {
                        UserCameraManager.setCameraForNavigation(this)
                    }
                    CameraAngleSetting.DYNAMIC -> {
                        UserCameraManager.setupNavigationCamera(this)
                    }
                }
            }

            routeArrowView = MapboxRouteArrowView(
                RouteArrowOptions
                    .Builder(this)
                    .withAboveLayerId(
                        getRoadLabelLayerId(mapBoxMap.style)
                    )
                    .build()
            )

            isInNavigationMode = true
            mapManager.updateLineStylesForNavigation(true)

            // clear any observers that are still registered
            unregisterMapboxNavigationObservers()

            // set new observers
            this.routeProgressObserver = routeProgressObserver
            this.bannerInstructionObserver = bannerInstructionObserver
            this.voiceInstructionsObserver = voiceInstructionsObserver
            this.offRouteObserver = offRouteObserver
            // Forwards both callbacks unchanged; stored so the same instance is registered now and
            // unregistered later.
            navigationLocationObserver = object : LocationObserver {
                override fun onNewRawLocation(rawLocation: Location) {
                    locationObserver.onNewRawLocation(rawLocation)
                }

                override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult) {
                    locationObserver.onNewLocationMatcherResult(locationMatcherResult)
                }
            }

            (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)
                ?.routePreview
                ?.directionsRoute?.let {
                        // The single converted route replaces any routes the navigator held.
                        it.toNavigationRoute(RouterOrigin.Custom())?.let { navigationRoute ->
                            mapboxNavigation.get()?.let { mapboxNavigation ->
                            mapboxNavigation.setNavigationRoutes(listOf(navigationRoute))
                            //null disables rerouting
                            mapboxNavigation.setRerouteController(null)

                            //register the navigation observers and start the trip session
                            mapboxNavigation.let { mapboxNav ->
                                mapboxNav.registerRouteProgressObserver(routeProgressObserver)
                                mapboxNav.registerBannerInstructionsObserver(bannerInstructionObserver)
                                mapboxNav.registerVoiceInstructionsObserver(voiceInstructionsObserver)
                                mapboxNav.registerOffRouteObserver(offRouteObserver)
                                mapboxNav.registerRoutesObserver(UserCameraManager.navigationCameraRoutesObserver)
                                // The stored wrapper is registered, matching what
                                // unregisterMapboxNavigationObservers removes later.
                                mapboxNav.registerLocationObserver(navigationLocationObserver!!)
                                // The trip session starts last, after every observer is
                                // registered.
                                mapboxNav.startTripSession()
                            }
                        }
                    }
                }
        } catch (exception: Exception) {
            // failures while starting navigation are ignored
        }
    }


    override fun updateRouteArrowOnRouteProgress(
        routeArrow: Expected<InvalidPointError, UpdateManeuverArrowValue>
    ) {
        // Without a loaded style or an arrow view nothing is drawn.
        val style = mapBoxMap.style ?: return
        routeArrowView?.renderManeuverUpdate(style, routeArrow)
    }

    override fun clearRouteArrows(clearValue: ClearArrowsValue) {
        val style = mapBoxMap.style ?: return
        routeArrowView?.render(style, clearValue)
    }
    override fun setUserTrackingMode() {
        isInTrackingMode = true

        // The flag is set even when recentering is blocked, so later code still sees tracking
        // mode.
        if (shouldBlockAutoRecenter()) {
            updateCameraModeButton() // still update the UI icon
            return
        }

        // The callback marks both state machines recentered once the tracking camera is in place.
        UserCameraManager.setCameraForTracking(this@MainActivity) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
        }
        updateCameraModeButton()
    }


    /**
     * Nothing happens when the bar's visibility already matches. Showing animates only from GONE,
     * from 0 to tabBarHeight over 250 ms. Hiding animates from full height to 0 only outside
     * navigation with a search result on screen, otherwise sets GONE at once; during navigation a
     * hide always snaps.
     */
    override fun animateTabBarVisibility(visible: Boolean) {
        // Check if the tab bar height is already calculated
        if (tabBarHeight == null) {
            // Fallback for a missing measurement; after layout this is the drawn height.
            tabBarHeight = binding.bottomBar.height
        }

        if((binding.bottomBar.visibility == View.VISIBLE) != visible) {
            if (visible) {
                if (binding.bottomBar.visibility == View.GONE) {
                    binding.bottomBar.animateHeightFromTo(0, tabBarHeight!!, 250)
                }
            } else {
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
        val options: CameraOptions
        val coordinates = segment.polyline.coordinates()
        // Fits the whole segment with zero pitch: landscape padding 120 top, 150 left, 500 bottom,
        // 150 right; portrait 550, 200, 750, 300; any other orientation returns without a move.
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

        // Runs on the main thread; FitCameraToSegmentSettled runs after the 700 ms ease ends.
        runOnUiThread {
            // Switch out of tracking mode so the user isn't automatically moved
            UserCameraManager.changeCameraMode(CameraMode.NONE, this)
            updateCameraModeButton()
            animateMapEaseTo(options, 700, onAnimationEnd = FitCameraToSegmentSettled(this))
        }
    }

    override fun fitCameraToRoute(points: ArrayList<Point>?) {
        val options: CameraOptions
        // Waypoints without a location are skipped.
        val geoPoints =
            mapViewModel.routeSettings.value?.waypoints?.mapNotNull { it.location } ?: emptyList()

        // Nothing to fit without points and with fewer than two located waypoints; one waypoint
        // and null points return here.
        if (geoPoints.size < 2 && points == null) return
        // Without explicit points, use the route preview line, falling back to the waypoints
        val coordinates = points ?: (
            (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview?.polyline
                ?.let { LineString.fromPolyline(it, 6) }?.coordinates()
                ?: geoPoints
        )

        // Landscape padding 120 top, 550 left, 400 bottom, 150 right; portrait uses the
        // MAP_PADDING constants; bearing and pitch reset to 0; other orientations return.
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
                        EdgeInsets(MAP_PADDING_VERTICAL, MAP_PADDING_LEFT, MAP_PADDING_VERTICAL, MAP_PADDING_RIGHT),
                        bearing = 0.0, //todo calculate bearing
                        pitch = 0.0
                    )
            }
            else -> {
                return
            }
        }
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()
        // Ease over 2000 ms; the trailing lambda is the end callback, so onViewportSettled runs
        // only when it finishes.
        animateMapEaseTo(options, MAP_EASE_DURATION) { onViewportSettled() }
    }

    private fun drawDirectionLine() {
        val destination = getUserPosition()
        // The closest point of the selected route's coordinates to the last known location; null
        // without a route or a location.
        val origin: Point? =
            routesViewModel.route?.routeDetails?.coordinates?.let {
                getClosestCoordinate(arrayListOf(*it.map { it.toPoint() }.toTypedArray()))
            }
        var options: MapboxDirections.Builder? = null
        // Both points are required; otherwise options stays null and no request is made.
        if (destination != null && origin != null)
            // Driving directions start at userPosition and end at the closest coordinate of the
            // selected route, with no intermediate waypoints.
            options = MapboxDirections.builder()
                .profile(DirectionsCriteria.PROFILE_DRIVING)
                .origin(destination)
                .destination(origin)
        // The base URL can be overridden by the mapboxDirections.baseUrl system property; geometry
        // returns as polyline6, decoded with precision 6 below, and the call runs asynchronously
        // through Retrofit.
        options?.let {
            it
                .baseUrl(System.getProperty("mapboxDirections.baseUrl") ?: Constants.BASE_API_URL)
                .accessToken(getString(R.string.mapbox_access_token))
                .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
                .build().enqueueCall(object: Callback<DirectionsResponse> {
                    override fun onResponse(
                        call: Call<DirectionsResponse>,
                        response: Response<DirectionsResponse>
                    ) {
                        response.body()?.routes()?.firstOrNull()?.geometry()?.let {
                            dashedLineManager?.create(
                                PolylineAnnotationOptions()
                                    .withGeometry(LineString.fromPolyline(it, 6))
                                    .withLineColor(this@MainActivity.getColor(R.color.colorPrimary))
                                    .withLineWidth(4.0)
                                    .withLineOpacity(0.7)
                                    .withLineJoin(LineJoin.ROUND)
                            )
                            val coordinates = LineString.fromPolyline(it, 6).coordinates()
                            // Route points followed by connector points; null when no route is
                            // selected, and fitCameraToRoute then falls back to the preview or
                            // waypoints.
                            val coordinatesSum = routesViewModel.route?.routeDetails?.coordinates
                                ?.map { it.toPoint() }
                                ?.plus(coordinates)
                                ?.let { ArrayList(it) }
                            fitCameraToRoute(coordinatesSum)
                        }
                    }
                    // A failed request leaves the follow line without a connector.
                    override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                    }
                })
        }
    }

    /**
     * Tracking-line drawing is delegated to the tracking map manager.
     */
    override fun drawTrackingRoute(coordinates: ArrayList<Point>) {
        trackingMapManager.setTrackingLine(coordinates)
    }

    /**
     * Full reset of lines, waypoints, route drawing, remove button and markers; clearFollowLine
     * keeps waypoints and route drawing.
     */
    override fun clearRoute() {
        currentRoute = null
        removeLines()
        routeMapManager.clearWaypoints()
        routeMapManager.clearRoute()
        mapViewModel.setShouldShowRemoveBtn(false)
        pointAnnotationManager?.deleteAll()
    }

    override fun clearFollowLine() {
        pointAnnotationManager?.deleteAll()
        removeLines()
        mapViewModel.setShouldShowRemoveBtn(false)
    }

    private fun removeLines() {
        trackingMapManager.clearTrackingLine()
        // Lines are deleted only when both managers exist, which is after the first style load.
        if (filledLineManager != null && dashedLineManager != null) {
            filledLineManager?.deleteAll()
            dashedLineManager?.deleteAll()
            trackingLine = null
            casingLine = null
            navigationTrackingLine = null
        }
    }
    override fun drawFollowLine() {
        mapViewModel.setShouldShowRemoveBtn(true)
        // Preview and settings are cleared before the follow line is drawn, so only one route
        // shows.
        mapViewModel.clearPreviewAndSettings()
        removeLines()
        // The map page's root swaps its content for a fresh MapFragment with a fade.
        val mapFragment = mainAdapter.getItem(2)
        mapFragment.replace(MapFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)

        routesViewModel.route?.routeDetails?.coordinates?.map { it.toPoint() }?.let { coordinates ->
            val routeLineString = LineString.fromLngLats(coordinates)
            // The same geometry is drawn twice: a 6.0-wide casing at 0.4 opacity, created first so
            // it lies under the 4.0-wide primary line at 0.8 and shows 1.0 on each side.
            filledLineManager?.create(
                PolylineAnnotationOptions()
                    .withGeometry(routeLineString)
                    .withLineColor(getColor(R.color.colorCasing))
                    .withLineWidth(6.0)
                    .withLineOpacity(.4)
                    .withLineJoin(LineJoin.ROUND)
            )
            filledLineManager?.create(
                PolylineAnnotationOptions()
                    .withGeometry(routeLineString)
                    .withLineColor(getColor(R.color.colorPrimary))
                    .withLineWidth(4.0)
                    .withLineOpacity(.8)
                    .withLineJoin(LineJoin.ROUND)
            )
            // Only the first and last coordinates become markers.
            addFollowStartAndEnd(arrayListOf(coordinates.first(), coordinates.last()))
            // Requests the connector from the user to the nearest route point.
            drawDirectionLine()
        }
    }

    private fun addFollowStartAndEnd(waypoints: ArrayList<Point>) {
        // Before the style has loaded there is no manager, and no marker is drawn.
        pointAnnotationManager?.deleteAll()

        // Earlier markers were wiped above; one marker is created per point.
        for (waypoint in waypoints.withIndex()) {
            // The when checks 0 before lastIndex, so a one-point list gets only the start icon.
            // For four points: index 0 START_ICON, 1 and 2 MIDDLE_ICON labelled "1" and "2", 3
            // END_ICON with sort key 3.0.
            when (waypoint.index) {
                0 -> pointAnnotationManager?.create(
                    PointAnnotationOptions()
                        .withTextField("")
                        .withPoint(waypoint.value)
                        .withIconImage("START_ICON")
                        .withIconAnchor(IconAnchor.BOTTOM)
                        .withTextSize(MARKER_TEXT_SIZE)
                        .withSymbolSortKey(0.0)
                        .withTextOffset(listOf(0.0, -1.75))
                        .withTextColor("#ffffff")
                        .withDraggable(false)
                )
                waypoints.lastIndex -> pointAnnotationManager?.create(
                    PointAnnotationOptions()
                        .withTextField("")
                        .withPoint(waypoint.value)
                        .withIconImage("END_ICON")
                        .withIconAnchor(IconAnchor.BOTTOM)
                        .withTextSize(MARKER_TEXT_SIZE)
                        .withSymbolSortKey(waypoint.index.toDouble())
                        .withTextOffset(listOf(0.0, -1.75))
                        .withTextColor("#ffffff")
                        .withDraggable(false)
                )
                else -> pointAnnotationManager?.create(
                    PointAnnotationOptions()
                        .withTextField("${waypoint.index}")
                        .withPoint(waypoint.value)
                        .withIconImage("MIDDLE_ICON")
                        .withIconAnchor(IconAnchor.BOTTOM)
                        .withTextSize(MARKER_TEXT_SIZE)
                        .withSymbolSortKey(waypoint.index.toDouble())
                        .withTextOffset(listOf(0.0, -1.75))
                        .withTextColor("#ffffff")
                        .withDraggable(false)
                )
            }
        }
    }

    override fun showHazards(hazards: List<Hazard>) {
        hazardsMapManager.setHazards(hazards)
    }

    override fun previewRoute(route: Route) {
        // Previews are dropped in tracking or navigation and for routes with fewer than two
        // coordinates; listeners run only when a preview was accepted.
        if (!isInTrackingMode && !isInNavigationMode && route.routeDetails.coordinates.size > 1) {
            mapViewModel.previewRoute(route)
            onPreviewRouteListeners.forEach {
                it.invoke()
            }
        }
    }

    override fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) {
        // Same gate with at least two waypoints; the remove button is hidden first, and isEditing
        // passes to the view model.
        if (!isInTrackingMode && !isInNavigationMode && plannedRoute.waypoints.size > 1) {
            mapViewModel.setShouldShowRemoveBtn(false)
            mapViewModel.previewPlannedRoute(plannedRoute, isEditing)
            onPreviewRouteListeners.forEach {
                it.invoke()
            }
        }
    }

    override fun previewRoundTrip(roundTripSettings: RoundTripSettings) {
        // Needs a starting location; only marks a new round trip and notifies listeners, with no
        // view-model preview call here.
        if (!isInTrackingMode && !isInNavigationMode && roundTripSettings.startingPoint.location != null) {
            mapViewModel.setShouldShowRemoveBtn(false)
            isNewRoundTrip = true
            onPreviewRouteListeners.forEach {
                it.invoke()
            }
        }
    }

    override fun onViewportSettled(fromDelayedJob: Boolean) {
        // Each layer reloads for the settled viewport only when enabled; for hazards and places a
        // null setting counts as off.
        if (firebaseRemoteConfigManager.segmentsEnabled()) {
            segmentsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.hazardWarnings.value == true) {
            hazardWarningsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.placesVisible.value == true) {
            placesRepository.onViewportSettled(binding.mapview)
        }
        // Delayed-job calls never update search results; direct calls do while monitoring is on,
        // with a box inset by the search-screen insets.
        if (!fromDelayedJob && searchResultManager.shouldMonitorMapMove) {
            searchResultManager.onViewportMoveEnded(getMapBoundingBox(
                SearchResultFragment.getSearchBoundingBoxInsets(this, resources.configuration.orientation)
            ))
        }
    }

    /**
     * Explorer mode follows each camera move.
     */
    override fun onMapMove() {
        explorerModeManager.updateOnMove(mapBoxMap)
    }

    /**
     * Listeners are kept for the activity's life and run after each accepted preview.
     */
    override fun addPreviewRouteListener(onPreview: () -> Unit) {
        onPreviewRouteListeners.add(onPreview)
    }

    /**
     * One slot; a new callback replaces the previous one.
     */
    override fun setOnPermissionRequestCallback(callback: (Int, IntArray) -> Unit) {
        permissionRequestCallback = callback
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result reaches all handlers in order: base class, Mapbox permissions manager,
        // emergency-call handler, the registered callback, then the contacts branch below.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResultEmergencyCall(requestCode, grantResults, this)
        permissionRequestCallback?.invoke(requestCode, grantResults)

        // A granted READ_CONTACTS re-enters loadContacts, which now passes its check and opens the
        // picker; an empty result array, as after a cancelled request, counts as denied.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Check if permission was granted.
            if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            } else {
                // Handle denial by showing a message.
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onExplanationNeeded(permissionsToExplain: List<String>) {
        // The toast shows only the alert title string.
        Toast.makeText(this, R.string.Location_Permission_Alert_Title, Toast.LENGTH_LONG).show()
    }

    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // On grant the location component is enabled, map data reloads, and a MapFragment
            // shown on the map page checks for a backup to resume.
            UserCameraManager.enableLocationComponent(this, binding.mapview, permissionsManager)
            onViewportSettled()
            (mainAdapter.fragments[2] as RootFragment).showingFragment?.let {
                if (it is MapFragment) it.checkForBackupResume()
            }
        }
    }

    override fun setImageCallback(imagePickedCallback: OnImagePickedCallback) {
        this.imagePickedCallback = imagePickedCallback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image, media and auth helpers receive every result regardless of codes; the branches
        // below then filter.
        if (imagePickedCallback != null) {
            imageOnActivityResult(requestCode, resultCode, data, this, imagePickedCallback!!)
        }
        MediaManager.onMediaActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(requestCode, resultCode, data)
        // Extras are read only when the result code is 10101: a findFriends flag opens the friends
        // tab, and updated vehicles, parts and profile are pushed into the current-user view
        // model.
        if (resultCode == 10101 && data != null) {
            data.extras?.let {
                if (it.getBoolean("findFriends", false)) {
                    setViewPagerItem(3)
                }
                it.getParcelableArrayList<MCModel>("updatedVehicles")?.let { vehicles ->
                    currentUserViewModel._currentUserVehicles.postValue(vehicles)
                }
                it.getParcelableArrayList<PartModel>("updatedParts")?.let { parts ->
                    currentUserViewModel._currentUserParts.postValue(parts)
                }
                it.getParcelable<UserModel>("updatedUser")?.let {
                    currentUserViewModel._currentUserProfile.postValue(it)
                }
            }
        }
        // Reads only the first row of the picked contact; both number and name must be non-null to
        // post an IceModel.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_CONTACT) {
            val contactUri: Uri? = data!!.data
            contactUri?.let {
                val cursor: Cursor? = contentResolver.query(it, null, null, null, null)
                // use closes the cursor after reading.
                cursor?.use { c ->
                    if (c.moveToFirst()) {
                        val number: String? = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        val name: String? = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                        if (number != null && name != null) {
                            sharedContactsViewModel.pickedContact.postValue(IceModel(name, number))
                        }
                    }
                }
            }
        }
        // Request code 879 re-enables the location component and reloads map data once the map
        // exists.
        if (requestCode == 879 && ::mapBoxMap.isInitialized) {
            UserCameraManager.enableLocationComponent(this, binding.mapview, permissionsManager)
            onViewportSettled()
        }
    }
    override fun onStart() {
        super.onStart()

        // The activity listener runs only between onStart and onStop.
        activityViewModel.startActivityListener()

        // Retries a pop that failed earlier because state was saved.
        if (shouldPopStackOnStart) {
            shouldPopStackOnStart = false
            popStack()
        }

        // The map view's lifecycle calls follow the activity's.
        binding.mapview.onStart()
    }

    override fun onResume() {
        super.onResume()

        purchaseManager.queryPurchasesOnResume()
        ForegroundManager.setInForeground(true)
        NotificationHelper.subscribe()
        mapManager.onAppResume()

        // Forces a token refresh; on failure an alert that an outside tap cannot close offers one
        // button running OnResumeSignedOutAction with this activity.
        AuthManager.forceRefreshTokenEnsureSignedIn { success ->
            if (success) return@forceRefreshTokenEnsureSignedIn
            GarraroAlert.Builder(this)
                .setCancelOnOutsideClick(false)
                .setTitle(getString(R.string.attention))
                .setDescription(getString(R.string.signed_out_error_description))
                .setPrimaryButton {
                    OnResumeSignedOutAction(this).invoke()
                }
                .build()
                .show()
        }
    }

    override fun onStop() {
        super.onStop()

        activityViewModel.stopActivityListener()

        binding.mapview.onStop()
    }

    override fun onPause() {
        super.onPause()

        ForegroundManager.setInForeground(false)

        mapManager.onAppPause()

        // The spinner loop is stopped with the callback stored when it started.
        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
    }

    override fun onDestroy() {
        MixpanelService.destroy(this)

        // Launched in a standalone CoroutineScope, so leaving the ride session is not cancelled
        // with lifecycleScope and may finish after onDestroy returns.
        CoroutineScope(Dispatchers.Default).launch {
            // Leave the ride session before the activity is destroyed.
            rideSessionManager.leaveRideSession()
        }

        super.onDestroy()

        // Map view destroyed after the activity's own teardown.
        binding.mapview.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        binding.mapview.onLowMemory()
    }

    override fun onFragmentInteraction() {
        // Posted to the UI thread; pager and bar are both set so they agree on the map tab.
        runOnUiThread {
            binding.viewPager.setCurrentItem(2, false)
            binding.bottomBar.selectedItemId = R.id.mapTab
        }
    }

    override fun popStack() {
        try {
            // popBackStack throws once state is saved; the pop is then deferred to onStart.
            supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            shouldPopStackOnStart = true
        }
    }

    override fun clearBackStack() {
        // Pops every entry, the first one included.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Root fragment of the page currently shown.
     */
    override fun getCurrentRootFragment(): RootFragment {
        return mainAdapter.getItem(binding.viewPager.currentItem)
    }

    override fun onBackPressed() {
        // While loading, back is ignored unless the top fragment is a route detail or the activity
        // feed; then the overlay is hidden and handling continues below.
        if (binding.loadingScreen.root.visibility == View.VISIBLE) {
            val activityFeedFragment = supportFragmentManager.fragments.lastOrNull()
            // While loading, back is only allowed on these screens
            if (activityFeedFragment !is RouteDetailFragment && activityFeedFragment !is ActivityFeedFragment) {
                return
            }
            setLoading(false)
        }

        // An open bottom sheet is hidden and consumes the press.
        if (getBottomSheetBehaviour() != null && getBottomSheetBehaviour()?.state != BottomSheetBehavior.STATE_HIDDEN) {
            getBottomSheetBehaviour()?.state = BottomSheetBehavior.STATE_HIDDEN

            return
        }

        // Without back-stack entries the current page's root may intercept; otherwise leaving
        // needs a second press within 2000 ms.
        if (supportFragmentManager.backStackEntryCount == 0) {
            val currentFragment = getCurrentRootFragment()
            if (currentFragment.isAdded) {
                if (currentFragment.shouldInterceptOnBackPressed()) {
                    currentFragment.onBackPressed()
                } else {
                    // Example: a press at 10 000 ms stores the time and shows the toast; one at 11
                    // 500 ms is within 2000 ms and leaves; one at 12 500 ms would show the toast
                    // again.
                    if (System.currentTimeMillis() - onRecentBackPressedTime > 2_000) {
                        onRecentBackPressedTime = System.currentTimeMillis()
                        Toast.makeText(
                            this,
                            getString(R.string.press_back_again),
                            Toast.LENGTH_SHORT,
                        ).show()
                    } else {
                        super.onBackPressed()
                    }
                }
            }
        } else {
            // With back-stack entries, the topmost fragment handles back when it is a
            // BackPressHandler, otherwise the stack pops.
            val optionalCurrentPageFragment = supportFragmentManager.fragments.lastOrNull()
            if (optionalCurrentPageFragment is BackPressHandler) {
                optionalCurrentPageFragment.onBackPress()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onItemSelected(item: Route) {
        openRouteDetails(
            item
        )
    }

    fun openRouteDetails(
        item: Route,
        openAsModal: Boolean = false
    ) {
        // Own routes open in VIEW_OWN_ROUTE; any other route, or no signed-in user, in VIEW_ROUTE.
        val detailMode = if (AuthManager.getCurrentUser()?.uid == item.userId) {
            RouteDetailMode.VIEW_OWN_ROUTE
        } else {
            RouteDetailMode.VIEW_ROUTE
        }

        // The route is set before the detail fragment is added.
        routesViewModel.setRoute(item)

        MixpanelService.Event.Routes.ViewRouteDetailPage(
            MixpanelEntryPoints.viewRouteDetailPageEntryPoint,
            item,
        ).track(this)

        // Committed allowing state loss, so a fetch callback arriving after state is saved still
        // adds the screen; a modal slides up, otherwise it comes in from the right.
        navigateFullscreenAllowingStateLoss(
            RouteDetailFragment.newInstance(
                detailMode,
                openAsModal
            ),
            if (openAsModal) R.animator.slide_up else R.anim.slide_in_right,
            if (openAsModal) R.animator.slide_down else R.anim.slide_out_right
        )
    }

    override fun onItemSelected(item: PlannedRoute) {
        this.openPlannedRouteDetails(
            item
        )
    }

    private fun openPlannedRouteDetails(
        item: PlannedRoute,
        openAsModal: Boolean = false,
    ) {
        val detailMode = if (AuthManager.getCurrentUser()?.uid == item.userId) {
            RouteDetailMode.VIEW_OWN_ROUTE
        } else {
            RouteDetailMode.VIEW_ROUTE
        }

        // Same mode rule and transaction as openRouteDetails, without the analytics event.
        routesViewModel.setPlannedRoute(item)

        navigateFullscreenAllowingStateLoss(
            PlannedRouteDetailFragment.newInstance(
                detailMode,
                openAsModal,
            ),
            if (openAsModal) R.animator.slide_up else R.anim.slide_in_right,
            if (openAsModal) R.animator.slide_down else R.anim.slide_out_right
        )
    }

    override fun onRouteBlocked(item: Route) {
        GarraroAlert.Builder(this)
            .setTitle(getString(R.string.hide_content_title))
            .setDescription(getString(R.string.hide_content_description))
            .setPrimaryButton(getString(R.string.Yes)) {
                // A route without id does nothing; otherwise it is blocked and all three route
                // lists reload.
                val routeId = item.id ?: return@setPrimaryButton
                blockedContentRepository.blockRoute(routeId)
                firestoreViewModel.reloadCurrentAllRoutes()
                firestoreViewModel.getFriendsRoutes()
                firestoreViewModel.refreshUserRoutes()
            }
            .setSecondaryButton(getString(R.string.No))
            .build()
            .show()
    }

    override fun onRouteReported(item: Route) {
        item.id?.let { routeId ->
            navigateFullscreen(
                ReportFragment.newInstance(
                    ReportType.TRACKED_ROUTE,
                    routeId
                ),
                R.animator.slide_up,
                R.animator.slide_down
            )
        }
    }

    override fun setLoading(isLoading: Boolean, loadingText: String?) {
        // Runs on the UI thread, so any thread may call it.
        runOnUiThread {
            if (isLoading) {
                // The text line shows only when text is given.
                binding.loadingScreen.spinnerText.visibility =
                    if (loadingText != null) View.VISIBLE else View.GONE
                loadingText?.let { changeLoadingText(it) }
                binding.loadingScreen.root.visibility = View.VISIBLE

                val animatedDrawable =
                    binding.loadingScreen.spinner.drawable as? AnimatedVectorDrawable

                // A running spinner is left as is; otherwise its drawable is reset and started
                // again.
                if (animatedDrawable?.isRunning == true) {
                    return@runOnUiThread
                }

                binding.loadingScreen.spinner.setImageDrawable(getDrawable(R.drawable.avd_square_spinner_to_empty))
                drawableAnimationCallback = binding.loadingScreen.spinner.startInfiniteDrawableAnimation()
            } else {
                // Hiding ends the text animator and stops the spinner loop, dropping its callback.
                binding.loadingScreen.root.visibility = View.GONE
                spinnerTextAnimator?.end()
                binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
                drawableAnimationCallback = null
            }
        }
    }

    override fun changeLoadingText(text: String) {
        // Ends the previous animator before starting the dots.
        spinnerTextAnimator?.end()
        spinnerTextAnimator = binding.loadingScreen.spinnerText.startDotsAnimation(text)
    }
    /**
     * Shows a success check on the overlay: stops the spinner, swaps its drawable, reveals the
     * text, plays the check, and when it ends hides the overlay, runs onAnimationEnd and restores
     * the spinner drawable.
     */
    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?) {
        binding.loadingScreen.root.visibility = View.VISIBLE
        spinnerTextAnimator?.end()

        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
        binding.loadingScreen.spinner.visibility = View.GONE

        val successAnimationDrawable = AppCompatResources.getDrawable(this, R.drawable.avd_check_mark_square_white)
        binding.loadingScreen.spinner.setImageDrawable(successAnimationDrawable)

        binding.loadingScreen.spinnerText.text = text
        binding.loadingScreen.spinnerText.isVisible = text != null

        val spannedUpdateString = SpannableString.valueOf(binding.loadingScreen.spinnerText.text)
        @ColorInt val colorTransparent = getColor(R.color.colorTransparent)

        val spanColor = ForegroundColorSpan(colorTransparent)
        // Reveals left to right: the transparent span covers from animatedValue to the end. For
        // "Saved" (length 5), value 0 hides all, 2 shows "Sa", 5 shows all, over 700 ms.
        spinnerTextAnimator = ValueAnimator.ofInt(0, spannedUpdateString.length).apply {
            duration = 700
            addUpdateListener {
                val colorSpanStart = this.animatedValue as Int
                spannedUpdateString.setSpan(spanColor, colorSpanStart, spannedUpdateString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.loadingScreen.spinnerText.text = spannedUpdateString;
            }
            start()
        }

        val successAnimation = binding.loadingScreen.spinner.drawable as? AnimatedVectorDrawable

        if (successAnimation != null) {
            // The callback unregisters itself and resets the drawable, so a later success
            // animation starts from its first frame with a single callback.
            successAnimation.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)
                    binding.loadingScreen.root.visibility = View.GONE
                    onAnimationEnd?.invoke()
                    // Switch back and reset old successAnimation elements
                    binding.loadingScreen.spinner.setImageDrawable(AppCompatResources.getDrawable(this@MainActivity, R.drawable.avd_square_spinner_to_empty))
                    successAnimation.unregisterAnimationCallback(this)
                    if (successAnimationDrawable is AnimatedVectorDrawable) {
                        successAnimationDrawable.reset()
                    }
                }
            })
        }
        successAnimation?.start()
        // The spinner becomes visible only after the check has started.
        binding.loadingScreen.spinner.visibility = View.VISIBLE
    }

    override fun showErrorPopup(message: String) {
       popup.showErrorDialog(message)
    }

    override fun getPopup(): PopupDialog {
        return popup
    }

    override fun navigateFullscreen(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        // Does nothing once the activity is finishing or the fragment manager is destroyed.
        if (supportFragmentManager.isDestroyed || isFinishing) return
        closeBottomSheet()
        // add keeps the screens below; pop uses the same animations; commit throws if state is
        // already saved, unlike navigateFullscreenAllowingStateLoss.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation,
                enterAnimation, exitAnimation)
            .add(R.id.full_screen_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPremium(entryPoint: EntryPoint) {
        val premiumFragment = PremiumInfoFragment.newInstance(entryPoint, false)
        navigateFullscreen(premiumFragment, R.animator.slide_up, R.animator.slide_down)
    }

    override fun navigateToFriendChat(friend: Triple<String, String, String>) {
        val chatFragment = ChatFragment.newInstance(friend.first, friend.second, friend.third)
        navigateFullscreen(chatFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    /**
     * Adds to fragment_container with enter and exit animations only, none for the pop.
     */
    override fun navigate(destination: Fragment, enterAnimation: Int, exitAnimation: Int) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation)
            .add(R.id.fragment_container, destination)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPlannedRoute(plannedRouteId: String, fromAppLink: Boolean) {
        // Loading is hidden here only on failure; success hands off to the detail screen.
        setLoading(true)
        FirestoreManager.getPlannedRoute(plannedRouteId) { plannedRoute ->
            plannedRoute?.let { openPlannedRouteDetails(plannedRoute, fromAppLink) }
            plannedRoute ?: run {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToRoute(routeId: String, withComments: Boolean, fromAppLink: Boolean) {
        setLoading(true)
        // With comments, the route's comments are fetched first and the enriched route is opened.
        viewModel.getRouteById(routeId) { route ->
            route?.let {
                if (withComments) firestoreViewModel.getRouteComments(route) { routeWithComments ->
                    openRouteDetails(routeWithComments, fromAppLink)
                }
                else openRouteDetails(route, fromAppLink)
            }
            route ?: run {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToProfile(userId: String) {
        navigateFullscreen(ProfileFragment.newInstance(userId), R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun navigateToSocialPost(postId: String, commentId: String?) {
        val postDetailFragment = SocialFeedPostDetailFragment.newInstance(
            postId, SocialFeedListType.NONE, commentId)
        navigateFullscreen(postDetailFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun showToast(text: String, length: Int) {
        // Empty text becomes the generic error; the toast is centred and shifted 100 down.
        val toastText = text.ifEmpty { getString(R.string.something_went_wrong) }

        Toast.makeText(this, toastText, length).apply {
            setGravity(Gravity.CENTER, 0, 100)
            show()
        }
    }

    /**
     * Show QR code dialog with [data]
     */
    override fun showQrCodeDialog(data: QrCodeData) {
        qrCodeData.update { data }
    }

    /**
     * Setup compose overlay for top-level compose components
     */
    private fun setupComposeOverlay() {
        binding.composeOverlay.setContent {
            // Collected while the activity is at least started.
            val currentQrCodeData by qrCodeData.collectAsStateWithLifecycle()
            currentQrCodeData?.let {
                QrCodeDialog(it, ClearQrCodeData(this@MainActivity))
            }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // Padded 16 dp at the sides and 76 dp from the bottom.
                Snackbar(
                    snackbarHostState,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(start = 16.dp, end = 16.dp, bottom = 76.dp),
                )
            }
        }
    }
    override fun showSnackbar(message: String) {
        lifecycleScope.launch {
            // showSnackbar suspends until its message is gone and the host shows one at a time, so
            // later calls wait their turn; all are cancelled with lifecycleScope.
            snackbarHostState.showSnackbar(message)
        }
    }

    override fun navigateToSafetyTrackingInfo(userId: String, userName: String) {
        navigateFullscreen(
            SafetyTrackingInfoFragment.newInstance(userId, userName),
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }

    override fun startNewActivity(cls: Class<*>) {
        val location = getUserPosition()
        // A missing location is sent as 0.0, 0.0 and a missing accuracy as 0, truncated to Int;
        // the result returns to onActivityResult under request code 10101.
        val gpsAccuracy = getGPSAccuracy(binding.mapview)?.toInt() ?: 0

        Intent(this, cls).apply {
            putExtra("LATITUDE", location?.latitude() ?: 0.0)
            putExtra("LONGITUDE", location?.longitude() ?: 0.0)
            putExtra("GPS_ACCURACY", gpsAccuracy)
            putExtra("SETTINGS_START_FRAGMENT", SettingsFragments.NONE.type)
        }.also { intent -> startActivityForResult(intent, 10101) }
    }

    override fun startSettingsWithFragment(fragment: SettingsFragments) {
        val location = getUserPosition()
        val gpsAccuracy = getGPSAccuracy(binding.mapview)?.toInt() ?: 0

        Intent(this, SettingsActivity::class.java).apply {
            putExtra("LATITUDE", location?.latitude() ?: 0.0)
            putExtra("LONGITUDE", location?.longitude() ?: 0.0)
            putExtra("GPS_ACCURACY", gpsAccuracy)
            putExtra("SETTINGS_START_FRAGMENT", fragment.type)
        }.also { intent -> startActivityForResult(intent, 10101) }
    }

    private fun setViewPagerItem(index: Int) {
        // Indices 0 to 4 map to tabs in the same order as the bottom-bar listener; any other index
        // picks the map tab id.
        val itemId = when (index) {
            0 -> R.id.dealTab
            1 -> R.id.routeTab
            2 -> R.id.mapTab
            3 -> R.id.friendsTab
            4 -> R.id.profileTab
            else -> R.id.mapTab
        }
        // Nothing happens when the bar already shows that tab. Setting selectedItemId fires the
        // bar listener, which moves the pager again and during tracking rejects the bar change.
        if (itemId != binding.bottomBar.selectedItemId) {
            binding.viewPager.setCurrentItem(index, false)
            binding.bottomBar.selectedItemId = itemId
        }
    }

    public override fun navigateFullscreenAllowingStateLoss(
        fragment: Fragment,
        enterAnimation: Int,
        exitAnimation: Int
    ) {
        closeBottomSheet()

        // Same as navigateFullscreen, but with commitAllowingStateLoss and no finishing check.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
            .add(R.id.full_screen_fragment_container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun callShareIntent() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        val textToShare = getString(R.string.invite_friend_share_body, getString(R.string.invite_to_app_link))
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare)
        sendIntent.type = "text/plain"

        // A null title leaves the chooser with its default title.
        val shareIntent = Intent.createChooser(sendIntent, null)
        MixpanelService.Event.Friends.InviteFriends.track(this)
        AppsFlyerService.Event.inviteFriends(this)
        startActivity(shareIntent)
    }


    fun shareApp() {
        callShareIntent()
    }

    override fun getCallback(): UpdateCallback = callback

    /**
     * Back press first, then the overlay hidden.
     */
    override fun onCall() {
        onBackPressed()
        setLoading(false)
    }

    override fun getMCImagePath(): MutableLiveData<String> = viewModel.mcImage

    override fun getMCImageByteArray(): MutableLiveData<ByteArray> = viewModel.mcImageByteArray

    override fun getPartImagePath(): MutableLiveData<String> = viewModel.partImage

    override fun getPartImageByteArray(): MutableLiveData<ByteArray> =
        viewModel.partImageByteArray

    override fun getVehicles(): LiveData<ArrayList<MCModel>> =
        currentUserViewModel.currentUserVehicles

    /**
     * Stores the tag before the picker opens, so imageCallback knows the destination when the
     * result arrives.
     */
    override fun handlePickimage(fragmentTag: String) {
        setImageType(fragmentTag)
        pickImage(this)
    }

    override fun resetMCImagePath() {
        viewModel.resetImagePath()
    }

    private fun setImageType(fragmentTag: String) {
        this.fragmentTag = fragmentTag
    }

    override fun resetPartImagePath() {
        viewModel.resetPartImagePath()
    }

    override fun onImportContact() {
        loadContacts()
    }

    private fun loadContacts() {
        // Without permission it asks and returns; onRequestPermissionsResult calls back here after
        // a grant.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                PERMISSIONS_REQUEST_READ_CONTACTS
            )
        } else {
            try {
                // ACTION_PICK limited to phone entries, whose rows carry the NUMBER and
                // DISPLAY_NAME columns onActivityResult reads.
                val phoneContactsIntent = Intent(Intent.ACTION_PICK, Uri.parse("content://contacts")).apply {
                    type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                }
                startActivityForResult(phoneContactsIntent, PICK_CONTACT)
            } catch (e: Exception) {
                // A picker that cannot start is only logged.
                e.printStackTrace()
            }
        }

    }

    fun openPremium(
        animIn: Int? = R.anim.slide_in_right ,
        animOut: Int? = R.anim.slide_out_right,
        entryPoint: EntryPoint
    ) {
        // Forwards to navigateToPremium, which slides the screen up.
        navigateToPremium(entryPoint)
    }

    fun onPremiumAction(entryPoint: EntryPoint, action: () -> Unit) {
        // Only true runs the action; false or a not-yet-loaded null opens premium instead.
        if (currentUserViewModel.isPremium.value == true) {
            action()
        } else {
            openPremium(R.animator.slide_up, R.animator.slide_down, entryPoint)
        }
    }

    private fun deleteContact(item: IceModel) {
        sharedContactsViewModel.deleteContact(item)
    }

    override fun onListFragmentEdit(item: IceModel?) {
        navigateFullscreen(
            AddEmergencyContactFragment.newInstance(item),
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }

    override fun onListFragmentDelete(item: IceModel) {
        // A fresh PopupDialog replaces the shared popup before asking.
        popup = PopupDialog(this)
        popup.showChoiceDialog(
            getString(R.string.You_are_now_about_to_remove, item.name),
            getString(R.string.Are_you_sure),
            getString(R.string.Delete),
            getString(R.string.Cancel),
            action = cb@{ deleteContact(item); return@cb })
    }

    override fun onFindFriendClick() {
        // Order: result FIND_FRIEND_REQUEST, event log, a back press closing the current screen,
        // then the friends tab.
        setResult(FIND_FRIEND_REQUEST, Intent())
        EventService.logEvent(Event.emergencyContactFindFriendsBtn)
        onBackPressed()
        setViewPagerItem(3)
    }


    override fun toggleSubscribe(shouldSubscribe: Boolean, friendItem: FriendsModel): Boolean {
        onPremiumAction(EntryPoint.EMERGENCY_CONTACT_TOGGLE, action = toggleSubscribeAction(friendItem, shouldSubscribe))
        // Always false; the change itself runs inside onPremiumAction for premium users only.
        return false
    }

    override fun handlePurchasePremiumEvent(playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?, entryPoint: EntryPoint) {
        // A null offer records nothing.
        if (playStoreSubscriptionOffer == null) return

        // Member-since falls back to now when no profile is loaded.
        val memberSince = currentUserViewModel.currentUserProfile.value?.memberSince
            ?: Timestamp.now()
        val premiumMemberSinceValue = getPremiumMemberSinceValue(memberSince)

        // Each billing period maps to exactly one plan type.
        val premiumPlan = when (playStoreSubscriptionOffer.billingPeriod) {
            BillingPeriod.ONE_MONTH -> UserPlanType.ONE_MONTH
            BillingPeriod.SIX_MONTHS -> UserPlanType.SIX_MONTH
            BillingPeriod.TWELVE_MONTHS -> UserPlanType.TWELVE_MONTH
        }

        val params = EventParameters(
            hashMapOf(
                EventParameterKey.productId to playStoreSubscriptionOffer.productId,
                EventParameterKey.beenPremiumFor to premiumMemberSinceValue
            )
        )

        // Mixpanel events
        MixpanelService.Event.Premium.PurchasePremium(
            premiumPlan = premiumPlan,
            billingPeriod = playStoreSubscriptionOffer.saleTag,
            memberSince = memberSince.toDate(),
            numberOfRoutes = firestoreViewModel.currentUserRoutes.value?.size,
            location = getUserPosition(),
            entryPoint = entryPoint,
        ).track(this)

        EventService.logEvent(Event.premiumPurchased, params)

        // A trial offer is recorded as TRIAL, otherwise PREMIUM.
        val plan =
            if (playStoreSubscriptionOffer.hasTrial)
                UserPlan.TRIAL
            else
                UserPlan.PREMIUM

        MixpanelService.User.Premium.Plan(
            this,
            plan = plan,
            plantype = premiumPlan
        )

        MixpanelService.Event.Subscriptions.newSubscriptionPurchased(
            this,
            SubscriptionType.createWithProductId(playStoreSubscriptionOffer.productId),
            entryPoint
        )

        MixpanelService.User.Subscriptions.updateEntryPoint(this, entryPoint)

    }

    fun copyTextToClipboard(text: String) {
        ClipboardService(this).copyTextToClipboard(text)
    }

    private fun handleLinkIntent(intent: Intent) {
        val action = intent.action
        val data = intent.data

        // Only ACTION_VIEW intents count; without a signed-in user, sign-out runs instead of the
        // link.
        if (Intent.ACTION_VIEW == action) {
            val user = AuthManager.currentUser

            if (user?.uid == null) signOut(SignOutType.INVALID_USER)
            else {
                handleLinkUri(data)
            }
        }
    }

// App linking/short link handling ---------------------------------------------------------------------

    override fun isSupportedAppLink(url: String?): Boolean {
        // A null or unparseable url returns false; Uri.parse throws on null and the catch turns
        // that into false.
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return false
        }
        return uri.isSupportedDeepLink()
    }

    override fun handleLinkUri(uri: Uri?) {
        // Custom-scheme links act on the map page or switch tabs; app links open content by the id
        // in their last path segment.
        uri ?: return

        if (uri.isCustomScheme()) {
            when (uri.getCustomSchemeHost()) {
                CustomSchemeHost.NAVIGATE -> {
                    // NAVIGATE, ROUND_TRIP and PLAN_ROUTE clear the back stack and need a
                    // MapFragment shown on the map page; otherwise they stop after the clear.
                    clearBackStack()
                    val currentFragment = (mainAdapter.fragments[2] as RootFragment).showingFragment
                    val mapFragment = (currentFragment as? MapFragment) ?: return
                    clearRoute()
                    mapFragment.start()
                }
                CustomSchemeHost.ROUND_TRIP -> {
                    clearBackStack()
                    val currentFragment = (mainAdapter.fragments[2] as RootFragment).showingFragment
                    val mapFragment = (currentFragment as? MapFragment) ?: return
                    mapFragment.navigateToRoundTripGenerator()
                }
                CustomSchemeHost.PLAN_ROUTE -> {
                    clearBackStack()
                    val currentFragment = (mainAdapter.fragments[2] as RootFragment).showingFragment
                    val mapFragment = (currentFragment as? MapFragment) ?: return
                    mapFragment.navigateToPlanRoute()
                }
                CustomSchemeHost.NAVIGATE_VIEW -> {
                    clearBackStack()
                    // A missing or non-numeric index leaves the tab unchanged.
                    uri.getQueryParameter(CustomSchemeQueryKey.INDEX.key)?.toIntOrNull()?.let { index ->
                        setViewPagerItem(index)
                    }
                }
                CustomSchemeHost.NAVIGATE_SOCIAL_POST -> {
                    uri.getQueryParameter(CustomSchemeQueryKey.POST_ID.key)?.let { postId ->
                        navigateToSocialPost(postId, null)
                    }
                }
                CustomSchemeHost.SHOW_ALERT -> {
                    val alertText = uri.getQueryParameter(CustomSchemeQueryKey.LINK.key)
                    // Only http or https links open in the browser; other values are ignored.
                    if (alertText != null && isWebUrl(alertText)) {
                        openDefaultBrowser(alertText)
                    }
                }
                CustomSchemeHost.ROUND_TRIP_PREVIEW -> {
                    clearBackStack()
                    // Premium users get the preview screen and a round trip of distance 100000
                    // from the current location; others see premium with the ROUND_TRIP entry
                    // point.
                    if (currentUserViewModel.isPremium.value == true) {
                        (mainAdapter.fragments[2] as? MapRootFragment)?.replace(
                                PreviewRouteFragment(),
                                R.animator.fade_in,
                                R.animator.fade_out
                        )
                        tripPlannerManager.fetchRoundTrip(
                                RoundTripSettings(
                                        startingPoint = getCurrentUserLocationWaypoint(),
                                        distance = 100000,
                                        routeType = null
                                )
                        )
                    } else {
                        navigateToPremium(EntryPoint.ROUND_TRIP)
                    }
                }
                CustomSchemeHost.POP -> {
                    popStack()
                }
                else -> {}
            }
        } else {
            when (uri.getAppLinkPath()) {
                AppLinkPath.PLANNED_ROUTE -> {
                    // A path without segments opens nothing.
                    uri.lastPathSegment?.let { routeId ->
                        navigateToPlannedRoute(routeId, true)
                    }
                }
                AppLinkPath.TRACKED_ROUTE -> {
                    uri.lastPathSegment?.let { routeId ->
                        navigateToRoute(routeId, false, true)
                    }
                }
                AppLinkPath.PREMIUM -> {
                    // Premium users get a toast instead of the premium screen.
                    if (currentUserViewModel.isPremium.value == true) {
                        showToast(getString(R.string.already_premium_error_title))
                    } else {
                        navigateToPremium(EntryPoint.DEEP_LINK)
                    }
                }
                AppLinkPath.RIDE_SESSION -> {
                    uri.lastPathSegment?.let { rideSessionId ->
                        handleJoinRideSession(rideSessionId)
                    }
                }
                else -> {}
            }
        }
    }

    override fun handleJoinRideSession(rideSessionId: String) {
        // Pops the top screen, shows the map tab, then joins.
        popStack()
        setTab(2)
        rideSessionManager.joinRideSession(rideSessionId)
    }

    override fun handleLinkPressed(url: String) {
        // Supported links stay in the app; all others open in the browser.
        if (isSupportedAppLink(url)) {
            handleLinkUri(url.toUri())
        } else {
            openDefaultBrowser(url)
        }
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = url.toUri().scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    override fun openDefaultBrowser(url: String) {
        val webpage: Uri = url.toUri()
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        // Does nothing when no app can handle the intent.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun checkExtras(intent: Intent?) {
        // Any extras bundle is treated as a possible notification; without a notification id
        // handleNotification returns early.
        intent
                ?.extras
                ?.run {
                    handleNotification(this)
                }
    }

    private fun handleNotification(data: Bundle) {
        val trackingState = trackingStateMachine.currentState.value

        // During an active or paused session the notification only selects the map tab; it is
        // neither acknowledged nor opened.
        if (trackingState != TrackingState.IDLE) {
            setViewPagerItem(2)
            return
        }

        // Without an id nothing happens; with one, the linked activity is acknowledged before
        // routing.
        val notificationId = data.getString(NotificationField.NOTIFICATION_ID.rawValue) ?: return
        val extraId = data.getString(NotificationField.EXTRA_ID.rawValue)
        val activityId = data.getString(NotificationField.ACTIVITY_ID.rawValue)

        activityId?.let {
            ActivityFeedManager.setActivityAcknowledged(it)
        }

        // The type string is passed to enumFrom, empty when missing; unmatched types return.
        when (NotificationType.enumFrom(data.getString(NotificationField.NOTIFICATION_TYPE.rawValue).orEmpty())) {
            NotificationType.SOCIAL_POST_MENTION,
            NotificationType.SOCIAL_POST_COMMENT_MENTIONED_IN_POST,
            NotificationType.SOCIAL_POST_UPLOADED,
            NotificationType.SOCIAL_POST_LIKED -> {
                navigateFullscreen(
                        SocialFeedPostDetailFragment
                                .newInstance(
                                        postId = notificationId,
                                        listType = SocialFeedListType.NONE
                                ),
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                )
                setViewPagerItem(0)
            }
            NotificationType.COMMENT_USER_RIDE -> {
                navigateToRoute(notificationId, true)
                setViewPagerItem(1)
            }
            // Waits for the first non-null friends list, then opens the chat whose friendsId
            // equals the notification id; no match opens nothing.
            NotificationType.SEND_FRIEND_REQUEST, NotificationType.CHAT_MESSAGE -> {
                setViewPagerItem(3)

                var hasFetchedFriends = false
                friendsRepository.friendModels.asLiveData().observe(this) list@{ friends ->
                    if (friends == null) {
                        return@list
                    }

                    // The flag makes the body run once even if more lists arrive.
                    if (hasFetchedFriends) {
                        return@list
                    }
                    hasFetchedFriends = true
                    friendsRepository.friendModels.asLiveData().removeObservers(this)

                    friends.find { it.friendsId == notificationId }?.let { friend ->
                        navigateFullscreen(ChatFragment.newInstance(friend.friendsId, friend.userId, friend.name), R.anim.slide_in_right, R.anim.slide_out_right)
                    }
                }
            }
            NotificationType.LIKE_ROUTE -> {
                navigateToRoute(notificationId, false)
                setViewPagerItem(1)
            }
            NotificationType.SOCIAL_POST_COMMENT_MENTIONED_IN_COMMENT, NotificationType.SOCIAL_POST_COMMENT -> {
                navigateFullscreen(
                        SocialFeedPostDetailFragment
                                .newInstance(
                                        postId = notificationId,
                                        listType = SocialFeedListType.NONE,
                                        commentId = extraId
                                ),
                        R.anim.slide_in_right,
                        R.anim.slide_out_right
                )
                setViewPagerItem(0)
            }
            NotificationType.USER_ADDED_NEW_ROUTE -> {
                setLoading(true)
                // Loading shows until the route is found; a missing route hides it.
                viewModel.getRouteById(notificationId) { route ->
                    route?.let {
                        openRouteDetails(route)
                    }
                    if (route == null) {
                        setLoading(false)
                    }
                }
                setViewPagerItem(1)
            }
            NotificationType.USER_STARTED_SAFETY_TRACKING -> {
                // Opens a web view for this id under the safety-tracking title.
                val urlString = "https://safetytracking.example/$notificationId"

                navigateFullscreen(WebViewFragment.newInstance(urlString, true, getString(R.string.safety_tracking)), R.anim.slide_in_right, R.anim.slide_out_right)
                setViewPagerItem(3)
            }
            NotificationType.USER_ENDED_SAFETY_TRACKING -> {
                // Ended safety tracking only returns to the map tab.
                setViewPagerItem(2)
            }
            else -> return
        }
    }

    private fun clearSharedPref() {
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val hasAskedNotificationPermission = pref.getBoolean("hasAskedNotificationPermission", false)
        // Clears every preference but keeps whether notification permission was already asked, so
        // that answer survives sign-out.
        pref.edit().clear().putBoolean("hasAskedNotificationPermission", hasAskedNotificationPermission).apply()
    }

    fun signOut(signOutType: SignOutType) {
        // Order: clear preview, end tracking, wipe preferences, log and reset analytics, then
        // start StartingActivity in a new cleared task and finish.
        tripPlannerManager.clearPreviewAndSettings()
        TrackingServiceManager.endTracking(this)

        clearSharedPref()

        MixpanelService.Event.Authentication.logout(this, signOutType)
        MixpanelService.reset(this)

        val intent = Intent(this, StartingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    // TabActivityCommunicator implementation -----------------------------------------------------------------------------------

    override fun setTab(index: Int) {
        // Same tab rules as setViewPagerItem.
        setViewPagerItem(index)
    }

    /**
     * Works only when the routes page root shows a RoutesFragment; otherwise only the tab changes.
     */
    override fun goToSpecificRouteTab(routeTabIndex: Int) {
        // should now have switched to routesrootfragment, but may need to switch to a specific stab
        setTab(1)

        (getCurrentRootFragment() as? RoutesRootFragment)
                ?.showingFragment
                ?.let { it as? RoutesFragment }
                ?.goToTopTabBarIndex(routeTabIndex)
    }

    override fun handlePickImage(fragmentTag: String?) {
        setImageType(fragmentTag!!)
        pickImage(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Same tracking-UI and extras handling as onCreate.
        if (intent != null && intent.action == "SHOW_TRACKING_UI") {
            shouldShowTracking = true
            setViewPagerItem(2)
        }
        checkExtras(intent)
        if (intent != null) {
            handleLinkIntent(intent)
        }
    }

    // MapSearchResultHandler implementation ------------------------------------------------------------------------------------------------------------------------------------------

    override fun onMapSearchResult(mapSearchResult: MapSearchResult?) {
        // Null is ignored.
        mapSearchResult ?: return
        // Place and segment results become the only search-result entry of their repository and
        // are selected, before the map manager and camera react.
        when (mapSearchResult) {
            is MapSearchResult.PlaceResult -> {
                placesRepository.setSearchResultPlaces(listOf(mapSearchResult.place))
                placesRepository.setSelected(mapSearchResult.place.id)
            }
            is MapSearchResult.SegmentResult -> {
                segmentsRepository.setSearchResultSegments(listOf(mapSearchResult.segment))
                segmentsRepository.setSelected(mapSearchResult.segment.id)
            }
            else -> {}
        }
        mapManager.handleMapSearchResult(mapSearchResult)
        animateCameraToMapSearchResult(mapSearchResult)
    }
    /**
     * Called for tabs 3 and 0 in setupTabBadges.
     */
    override fun addBadgeToTabAt(position: Int) {
        // Tab badges are not shown
    }

    override fun getMapBoundingBox(padding: EdgeInsets): BoundingBox {
        val mapBounds = Rect()
        // Builds the smallest longitude-latitude box around the four padded corners of the map
        // view. Example: a 1080×1920 view with 100 padding on every side uses pixels (100,100),
        // (980,100), (980,1820), (100,1820); min and max over all four keep the box valid when the
        // map is rotated.
        binding.mapview.getDrawingRect(mapBounds)
        val screenArea = listOf(
            ScreenCoordinate(
                0.0.plus(padding.left).plus(mapBounds.left),
                0.0.plus(padding.top).plus(mapBounds.top)
            ), // first point is top left
            ScreenCoordinate(
                0.0.minus(padding.right).plus(mapBounds.right),
                0.0.plus(padding.top).plus(mapBounds.top)
            ), // one is top right
            ScreenCoordinate(
                0.0.minus(padding.right).plus(mapBounds.right),
                0.0.minus(padding.bottom).plus(mapBounds.bottom)
            ), // one is bottom right
            ScreenCoordinate(
                0.0.plus(padding.left).plus(mapBounds.left),
                0.0.minus(padding.bottom).plus(mapBounds.bottom)
            ), // and one is bottom left
        )
        val extremePoints = binding.mapview.getMapboxMap().coordinatesForPixels(screenArea)
        // An empty conversion result gives the widest possible box.
        val minLat = extremePoints.minByOrNull { it.latitude() }?.latitude() ?: -Double.MAX_VALUE
        val maxLat = extremePoints.maxByOrNull { it.latitude() }?.latitude() ?: Double.MAX_VALUE
        val minLon = extremePoints.minByOrNull { it.longitude() }?.longitude() ?: -Double.MAX_VALUE
        val maxLon = extremePoints.maxByOrNull { it.longitude() }?.longitude() ?: Double.MAX_VALUE
        return BoundingBox.fromPoints(
            Point.fromLngLat(minLon, minLat),
            Point.fromLngLat(maxLon, maxLat)
        )
    }

    /**
     * Returns null for every precision.
     */
    override fun getUserPositionHash(precision: Int): String? {
        return null
    }

    /**
     * Empty body, so the badge counts observed in setupTabBadges change nothing on screen.
     */
    override fun updateTabBadgeAt(position: Int, number: Int) {
    }
}
