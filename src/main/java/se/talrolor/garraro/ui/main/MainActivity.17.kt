package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.AppLinkPath
import se.talrolor.garraro.data.extensions.CustomSchemeHost
import se.talrolor.garraro.data.extensions.CustomSchemeQueryKey
import se.talrolor.garraro.data.extensions.appLinkPath
import se.talrolor.garraro.data.extensions.customSchemeHost
import se.talrolor.garraro.data.extensions.isCustomScheme
import se.talrolor.garraro.data.extensions.isSupportedDeepLink
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.FirestoreSubManagers.ActivityFeedManager
import se.talrolor.garraro.data.managers.NotificationType
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.NotificationField
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.utils.pickImage
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.friends.ChatFragment
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.StartingActivity
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment

@AndroidEntryPoint
@Suppress("TooManyFunctions")
class MainActivity : BaseActivity(),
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

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    @Inject
    lateinit var placesRepository: PlacesRepository

    @Inject
    lateinit var segmentsRepository: SegmentsRepository

    private lateinit var viewModel: MainViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel

    private lateinit var mainAdapter: MainAdapter

    private var shouldShowTracking = false

// App linking/short link handling ---------------------------------------------------------------------

    override fun isSupportedAppLink(url: String?): Boolean {
        // Uri.parse throws on a null url, so null and unparseable input both count as unsupported
        // instead of crashing.
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return false
        }
        return uri.isSupportedDeepLink
    }

    override fun handleLinkUri(uri: Uri?) {
        uri ?: return

        // Custom-scheme links are routed by host and everything else by app link path. Unknown
        // hosts or paths do nothing.
        if (uri.isCustomScheme) {
            when (uri.customSchemeHost) {
                CustomSchemeHost.NAVIGATE -> {
                    // The back stack is cleared before the tab at index 2 is read, so the map
                    // fragment is only found if it is showing once the stack is cleared. Otherwise
                    // the link is dropped silently.
                    clearBackStack()
                    val currentFragment = (mainAdapter.fragments[2] as RootFragment).showingFragment
                    val mapFragment = (currentFragment as? MapFragment) ?: return
                    // Any route already set is cleared before navigation starts.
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
                    // A missing or non-numeric index leaves the current tab unchanged, although
                    // the back stack has already been cleared.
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
                    // Only http and https links are opened. Any other scheme, or a missing link,
                    // is ignored.
                    if (alertText != null && isWebUrl(alertText)) {
                        openDefaultBrowser(alertText)
                    }
                }
                CustomSchemeHost.ROUND_TRIP_PREVIEW -> {
                    clearBackStack()
                    // Non-premium users are sent to the premium screen and no round trip is
                    // fetched.
                    if (currentUserViewModel.isPremium) {
                        (mainAdapter.fragments[2] as? MapRootFragment)?.replace(
                                PreviewRouteFragment(),
                                R.animator.fade_in,
                                R.animator.fade_out
                        )
                        // The round trip starts at the user's current location. The distance is a
                        // fixed value, and no route type is given.
                        tripPlannerManager.fetchRoundTrip(
                                RoundTripSettings(
                                        startingPoint = currentUserLocationWaypoint,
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
            when (uri.appLinkPath) {
                AppLinkPath.PLANNED_ROUTE -> {
                    // The last path segment is used as the id. A link with no path segments is
                    // ignored.
                    uri.lastPathSegment?.let { routeId ->
                        navigateToPlannedRoute(routeId, true)
                    }
                }
                AppLinkPath.ROUTE -> {
                    uri.lastPathSegment?.let { routeId ->
                        navigateToRoute(routeId, false, true)
                    }
                }
                AppLinkPath.PREMIUM -> {
                    // Premium users only get a toast and never reach the premium screen.
                    if (currentUserViewModel.isPremium) {
                        showToast(getString(R.string.already_premium_error_title))
                    } else {
                        navigateToPremium(EntryPoint.DEEP_LINK)
                    }
                }
                AppLinkPath.RIDE -> {
                    uri.lastPathSegment?.let { rideSessionId ->
                        handleJoinRideSession(rideSessionId)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The stack is popped and tab 2 selected before joining, so the session is joined with that
     * tab on screen.
     */
    override fun handleJoinRideSession(rideSessionId: String) {
        popStack()
        setTab(2)
        rideSessionManager.joinRideSession(rideSessionId)
    }

    override fun handleLinkPressed(url: String) {
        // Supported links stay in the app. Everything else goes to an external browser.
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
        // With no activity to handle the URL, startActivity would throw. The link is dropped
        // instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun checkExtras(intent: Intent?) {
        intent
                ?.extras
                ?.run {
                    handleNotification(this)
                }
    }

    private fun handleNotification(data: Bundle) {
        // While tracking is not IDLE, every notification only brings up tab 2 and its content is
        // ignored.
        val trackingState = trackingStateMachine.currentState.value

        if (trackingState != TrackingState.IDLE) {
            setViewPagerItem(2)
            return
        }

        // Without a notification id the notification is dropped, and the activity is not
        // acknowledged either.
        val notificationId = data.getString(NotificationField.NOTIFICATION_ID.rawValue) ?: return
        val extraId = data.getString(NotificationField.EXTRA_ID.rawValue)
        val activityId = data.getString(NotificationField.ACTIVITY_ID.rawValue)

        // The activity is acknowledged before dispatching on type, so this happens even for types
        // that are not handled below.
        activityId?.let {
            ActivityFeedManager.setActivityAcknowledged(it)
        }

        // A missing type is passed to enumFrom as an empty string.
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
                // The detail screen is pushed before the tab changes.
                setViewPagerItem(0)
            }
            NotificationType.COMMENT_USER_RIDE -> {
                navigateToRoute(notificationId, true)
                setViewPagerItem(1)
            }
            NotificationType.SEND_FRIEND_REQUEST, NotificationType.CHAT_MESSAGE -> {
                setViewPagerItem(3)

                // This flag makes the chat open at most once, even if the friends flow emits again
                // before the observer is gone.
                var hasFetchedFriends = false
                friendsRepository.friendModels.asLiveData().observe(this) list@{ friends ->
                    if (friends == null) {
                        return@list
                    }

                    if (hasFetchedFriends) {
                        return@list
                    }
                    hasFetchedFriends = true
                    friendsRepository.friendModels.asLiveData().removeObservers(this)

                    // The notification id is matched against friendsId. With no match the user
                    // just stays on tab 3.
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
                // Loading is switched off here only when no route comes back. A found route is
                // handed to openRouteDetails.
                setLoading(true)
                viewModel.getRouteById(notificationId) { route ->
                    route?.let {
                        openRouteDetails(route)
                    }
                    if (route == null) {
                        setLoading(false)
                    }
                }
                // The tab switches right away, without waiting for the route lookup to finish.
                setViewPagerItem(1)
            }
            NotificationType.USER_STARTED_SAFETY_TRACKING -> {
                val urlString = "https://safetytracking.example/$notificationId"

                navigateFullscreen(WebViewFragment.newInstance(urlString, true, getString(R.string.safety_tracking)), R.anim.slide_in_right, R.anim.slide_out_right)
                setViewPagerItem(3)
            }
            NotificationType.USER_ENDED_SAFETY_TRACKING -> {
                setViewPagerItem(2)
            }
            else -> return
        }
    }

    private fun clearSharedPref() {
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // Reading the flag before clearing lets it survive sign-out. All other default preferences
        // are wiped. If the flag was never set, false is stored.
        val hasAskedNotificationPermission = pref.getBoolean("hasAskedNotificationPermission", false)
        pref.edit().clear().putBoolean("hasAskedNotificationPermission", hasAskedNotificationPermission).apply()
    }

    fun signOut(signOutType: SignOutType) {
        tripPlannerManager.clearPreviewAndSettings()
        // Tracking is ended before local state is cleared.
        TrackingServiceManager.endTracking(this)

        clearSharedPref()

        // The logout event is logged before reset, so it is recorded before the analytics state is
        // reset.
        MixpanelService.Event.Authentication.logout(this, signOutType)
        MixpanelService.reset(this)

        val intent = Intent(this, StartingActivity::class.java)
        // CLEAR_TASK with NEW_TASK removes the existing task, so Back cannot return to this screen
        // after sign-out.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    // TabActivityCommunicator implementation -----------------------------------------------------------------------------------

    override fun setTab(index: Int) {
        setViewPagerItem(index)
    }

    override fun goToSpecificRouteTab(routeTabIndex: Int) {
        // should now have switched to routesrootfragment, but may need to switch to a specific stab
        setTab(1)

        (getCurrentRootFragment() as? RoutesRootFragment)
                ?.showingFragment
                ?.let { it as? RoutesFragment }
                ?.goToTopTabBarIndex(routeTabIndex)
    }

    override fun handlePickImage(fragmentTag: String?) {
        // A null tag throws here, so callers must always pass one.
        setImageType(fragmentTag!!)
        pickImage(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A tracking intent selects tab 2 first. Extras and links are still processed afterwards
        // and may switch to another tab.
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

    override fun onMapSearchResult(mapSearchResult: MapSearchResult) {
        // The list of results is replaced with this single item and then selected. This happens
        // before the map manager and camera react to it.
        when (mapSearchResult) {
            is MapSearchResult.PlaceResult -> {
                placesRepository.setSearchResultPlaces(listOf(mapSearchResult.place))
                placesRepository.setSelected(mapSearchResult.place.id)
            }
            is MapSearchResult.SegmentResult -> {
                segmentsRepository.setSearchResultSegments(listOf(mapSearchResult.segment))
                segmentsRepository.setSelected(mapSearchResult.segment.id)
            }
        }
        mapManager.handleMapSearchResult(mapSearchResult)
        animateCameraToMapSearchResult(mapSearchResult)
    }
}
