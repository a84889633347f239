package se.talrolor.garraro.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.preference.PreferenceManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.UserProperty
import se.talrolor.garraro.data.services.CacheService
import se.talrolor.garraro.data.services.UserPropertyService
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.isUsingNightMode
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity
    : Hilt_MainActivity()
    , PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator,
    MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener, FindFriendListener, HasUpdateCallback,
    SetSubscribeListener, HoldsProfileImage, ImagePickedHandler, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    private lateinit var popup: PopupDialog

    companion object {
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel

    // Reports profile, vehicle, part, contact, route, statistics and friend data to analytics
    private fun setMixpanelProfileProps() {

        // Read once at call time and not observed, so later changes are not reported from here.
        MixpanelService.User.Tracking.autoPausedEnabled(this, sharedPrefManager.autoPauseEnabled)

        // Each call registers new observers tied to this activity's lifecycle. Calling this method
        // twice would report every update twice.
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
            // An empty vehicle list sends nothing. Contacts and routes, by contrast, are reported
            // even when the count is zero.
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

        currentUserViewModel.iceContacts.observe(
            this
        ) {
            MixpanelService.User.Tracking.EmergencyContacts(this, it.size)
            // The user property only accepts text, so the count is stored as a string.
            UserPropertyService.set(UserProperty.numberOfContacts, it.size.toString())
        }

        firestoreViewModel.currentUserRoutes.observe(this) {
            MixpanelService.User.Routes.SavedRoutes(this, it.size)

            // Totals photos across all of the user's routes, so 3 routes with 2, 0 and 5 photos
            // report 7.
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
                // Counts map entries whose value marks a mutual friend. Safety-tracking
                // subscribers are counted separately and may overlap with friends.
                val numberOfFriends = it.filter { it.value.isFriends }.size
                MixpanelService.User.Friends.NumberOfFriends(this, numberOfFriends)

                val numberOfSafetyFriends = it.filter { it.value.isSafetyTrackingSubscriber }.size
                MixpanelService.User.Friends.SafetyFriends(this, numberOfSafetyFriends)
            }
        }

        // A one-off read of the current value, not a subscription.
        MixpanelService.User.ExplorerMode.updateExplorerModeEnabled(
            this,
            mapSettingsRepository.explorerModeVisible.value
        )
    }

    /** Gets saved signature from shared preferences. */
    private fun getImageCacheSignature() {
        val signatureFromPreferences =
            PreferenceManager.getDefaultSharedPreferences(this).getLong("cachedSignature", 0)
        // A stored signature of 0 is the same as the default for a missing key, so it is treated
        // as "nothing saved" and the cache is left untouched.
        if (signatureFromPreferences != 0L) {
            // The !! throws if no user is signed in while a signature is stored.
            CacheService.imageRefSignatures[StorageManager.getUserImageRef(AuthManager.currentUser?.uid!!).path] =
                signatureFromPreferences
        }
    }

    /* ---------------------------------------- System Events --------------------------------------- */

    private fun setNavigationBarColors() {
        // A saved "darkMode" preference wins. Without one, the system night mode decides.
        val isDarkMode =
            PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "darkMode",
                isUsingNightMode(this)
            )
        // Both branches use the same navigation bar colour. Only light mode sets the
        // light-navigation-bar flag, which gives dark icons.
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
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val showAlert = sharedPref.getBoolean("wasDeviceIdleMode", false)

        // The flag is cleared and written synchronously with commit() before the dialog opens, so
        // the warning appears once per recorded idle event even if the activity is recreated.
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
        // If the review request fails, nothing is shown or tracked.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                // The event is tracked when the flow is launched, before Play decides whether to
                // display it.
                MixpanelService.Event.App.AppRatingDisplayed.track(this)
                manager.launchReviewFlow(this, reviewInfo)
            }
        }
    }

    // Lets shared interfaces reach this activity as a plain Activity.
    override val activity: Activity
        get() = this
}
