package se.talrolor.garraro.ui.main

import android.animation.ValueAnimator
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.extensions.startDotsAnimation
import se.talrolor.garraro.data.extensions.startInfiniteDrawableAnimation
import se.talrolor.garraro.data.extensions.stopDrawableAnimation
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.ForegroundManager
import se.talrolor.garraro.data.managers.NotificationHelper
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.ui.activityfeed.ActivityFeedFragment
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.report.ReportFragment
import se.talrolor.garraro.ui.report.ReportType
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    PermissionsListener, RoutePlaceholderFragment.OnFragmentInteractionListener, RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener, FindFriendListener,
    HasUpdateCallback, SetSubscribeListener, HoldsProfileImage, ImagePickedHandler, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    @Inject
    lateinit var rideSessionManager: RideSessionManager

    @Inject
    lateinit var blockedContentRepository: BlockedContentRepository

    private lateinit var mainAdapter: MainAdapter
    private var drawableAnimationCallback: Animatable2.AnimationCallback? = null
    private var spinnerTextAnimator: ValueAnimator? = null
    private var shouldPopStackOnStart: Boolean = false
    private var onRecentBackPressedTime: Long = 0

    private lateinit var firestoreViewModel: FirestoreViewModel

    private lateinit var activityViewModel: ActivityFeedViewModel

    lateinit var routesViewModel: RoutesViewModel

    override fun onStart() {
        super.onStart()

        // The activity listener only runs between onStart and onStop.
        activityViewModel.startActivityListener()

        // Runs a pop that failed earlier because the state was already saved; the flag is cleared
        // first so it runs once.
        if (shouldPopStackOnStart) {
            shouldPopStackOnStart = false
            popStack()
        }

        // The map view receives each lifecycle callback from this activity.
        binding.mapview.onStart()
    }

    override fun onResume() {
        super.onResume()

        purchaseManager.queryPurchasesOnResume()
        ForegroundManager.setInForeground(true)
        NotificationHelper.subscribe()
        mapManager.onAppResume()

        // If the token refresh fails, a modal alert is shown that cannot be dismissed by tapping
        // outside; its button runs the signed-out action.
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

        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
    }

    override fun onDestroy() {
        MixpanelService.destroy(this)

        // A fresh scope that is never cancelled here, so leaving the session can finish after the
        // activity is gone.
        CoroutineScope(Dispatchers.Default).launch {
            // Leave the ride session before the activity is destroyed.
            rideSessionManager.leaveRideSession()
        }

        super.onDestroy()

        binding.mapview.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        binding.mapview.onLowMemory()
    }

    override fun onFragmentInteraction() {
        // View changes are posted to the UI thread. The page and the bottom bar selection are set
        // together so they stay in step, and the page changes without scrolling.
        runOnUiThread {
            binding.viewPager.setCurrentItem(2, false)
            binding.bottomBar.selectedItemId = R.id.mapTab
        }
    }

    override fun popStack() {
        try {
            supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            // popBackStack throws once the state has been saved, so the pop is deferred and
            // retried in onStart.
            shouldPopStackOnStart = true
        }
    }

    override fun clearBackStack() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * The root fragment is the adapter page at the view pager's current index.
     */
    override fun getCurrentRootFragment(): RootFragment {
        return mainAdapter.getItem(binding.viewPager.currentItem)
    }

    override fun onBackPressed() {
        if (binding.loadingScreen.root.visibility == View.VISIBLE) {
            val activityFeedFragment = supportFragmentManager.fragments.lastOrNull()
            // While loading, back is only allowed on these screens
            if (activityFeedFragment !is RouteDetailFragment && activityFeedFragment !is ActivityFeedFragment) {
                return
            }
            // Hides the loading screen, then lets the same press carry on to the checks below.
            setLoading(false)
        }

        // An open bottom sheet takes the press and is hidden, with no navigation.
        if (bottomSheetBehaviour != null && bottomSheetBehaviour?.state != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_HIDDEN

            return
        }

        if (supportFragmentManager.backStackEntryCount == 0) {
            val currentFragment = getCurrentRootFragment()
            // A root fragment that is not added ignores the press.
            if (currentFragment.isAdded) {
                if (currentFragment.shouldInterceptOnBackPressed()) {
                    currentFragment.onBackPressed()
                } else {
                    // Exit needs two presses within 2,000 ms. A press at 10,000 then one at 11,500
                    // exits; one at 12,500 shows the toast again and restarts the window. Since
                    // the stored time starts at 0, the first press always shows the toast.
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
            // The top fragment handles back itself if it implements BackPressHandler; otherwise
            // one entry is popped.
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
        // The route counts as the user's own only when the signed-in uid matches the route's
        // userId.
        val detailMode = if (AuthManager.getCurrentUser()?.uid == item.userId) {
            RouteDetailMode.VIEW_OWN_ROUTE
        } else {
            RouteDetailMode.VIEW_ROUTE
        }

        // The route reaches the detail screen through routesViewModel, since newInstance only
        // takes the mode and the modal flag.
        routesViewModel.setRoute(item)

        MixpanelService.Event.Routes.ViewRouteDetailPage(
            MixpanelEntryPoints.viewRouteDetailPageEntryPoint,
            item,
        ).track(this)

        // Modal screens slide up and down; others slide in and out from the right. This still
        // commits after the state is saved.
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
                // A route without an id closes the dialog without blocking or reloading anything.
                val routeId = item.id ?: return@setPrimaryButton
                blockedContentRepository.blockRoute(routeId)
                // All three lists are reloaded so the blocked route drops out of each of them.
                firestoreViewModel.reloadCurrentAllRoutes()
                firestoreViewModel.getFriendsRoutes_2()
                firestoreViewModel.refreshUserRoutes()
            }
            .setSecondaryButton(getString(R.string.No))
            .build()
            .show()
    }

    override fun onRouteReported(item: Route) {
        // A route without an id cannot be reported, so nothing opens.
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
        runOnUiThread {
            if (isLoading) {
                binding.loadingScreen.spinnerText.visibility =
                    if (loadingText != null) View.VISIBLE else View.GONE
                loadingText?.let { changeLoadingText(it) }
                binding.loadingScreen.root.visibility = View.VISIBLE

                val animatedDrawable =
                    binding.loadingScreen.spinner.drawable as? AnimatedVectorDrawable

                // A spinner that is already running is not restarted, but its text has already
                // been updated above.
                if (animatedDrawable?.isRunning == true) {
                    return@runOnUiThread
                }

                // The drawable is reset before animating. The returned callback is kept so the
                // animation can be stopped later.
                binding.loadingScreen.spinner.setImageDrawable(getDrawable(R.drawable.avd_square_spinner_to_empty))
                drawableAnimationCallback = binding.loadingScreen.spinner.startInfiniteDrawableAnimation()
            } else {
                binding.loadingScreen.root.visibility = View.GONE
                spinnerTextAnimator?.end()
                binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
                drawableAnimationCallback = null
            }
        }
    }

    override fun changeLoadingText(text: String) {
        // Ends the previous dots animation so only one animator drives the text.
        spinnerTextAnimator?.end()
        spinnerTextAnimator = binding.loadingScreen.spinnerText.startDotsAnimation(text)
    }
}
