package se.talrolor.garraro.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.material3.SnackbarHostState
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.firebase.Timestamp
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.UserPlan
import se.talrolor.garraro.data.enums.SubscriptionType
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.UserPlanType
import se.talrolor.garraro.data.model.getPremiumMemberSinceValue
import se.talrolor.garraro.data.services.ClipboardService
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.getGPSAccuracy
import se.talrolor.garraro.data.utils.pickImage
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingInfoFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.settings.SettingsFragments
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

@AndroidEntryPoint
class MainActivity :
    BaseSettingsActivity(),
    PermissionsListener, RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator,
    PhoneCallHandler, HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback,
    SetSubscribeListener,
    HoldsProfileImage, ImagePickedHandler, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    private lateinit var viewModel: MainViewModel
    private lateinit var sharedContactsViewModel: SharedContactsViewModel
    private lateinit var popup:PopupDialog
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel
    private val snackbarHostState = SnackbarHostState()

    override fun showSnackbar(message: String) {
        // Showing a snackbar suspends until it is dismissed, so it runs in the lifecycle scope and
        // is cancelled with the activity. Further calls wait their turn.
        lifecycleScope.launch {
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
        // Accuracy is truncated to a whole number, so 7.9 becomes 7. It falls back to 0 when no
        // value is known.
        val gpsAccuracy = getGPSAccuracy(binding.mapview)?.toInt() ?: 0

        Intent(this, cls).apply {
            // Without a known position, 0.0 is sent for both coordinates.
            putExtra("LATITUDE", location?.latitude() ?: 0.0)
            putExtra("LONGITUDE", location?.longitude() ?: 0.0)
            putExtra("GPS_ACCURACY", gpsAccuracy)
            putExtra("SETTINGS_START_FRAGMENT", SettingsFragments.NONE)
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
        val itemId = when (index) {
            0 -> R.id.dealTab
            1 -> R.id.routeTab
            2 -> R.id.mapTab
            3 -> R.id.friendsTab
            4 -> R.id.profileTab
            else -> R.id.mapTab
        }
        // Only acts when the tab differs, so re-selecting the current tab does not reset the
        // pager. The page jumps without smooth scrolling, skipping the pages in between.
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
        // Any open bottom sheet is closed before the fullscreen fragment goes on top.
        closeBottomSheet()

        // The same animations are passed as pop animations, so going back plays them too.
        // Committing with state loss lets this run after the state has been saved, though the
        // transaction can then be lost if the activity is recreated.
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

        val shareIntent = Intent.createChooser(sendIntent, null)
        MixpanelService.Event.Friends.InviteFriends.track(this)
        AppsFlyerService.Event.inviteFriends(this)
        startActivity(shareIntent)
    }


    fun shareApp() {
        callShareIntent()
    }

    override fun getCallback(): UpdateCallback = callback

    override fun onCall() {
        // Back is pressed before the loading state is cleared.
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

    override fun handlePickimage(fragmentTag: String) {
        setImageType(fragmentTag)
        pickImage()
    }

    override fun resetMCImagePath() {
        viewModel.resetImagePath()
    }

    private var fragmentTag: String? = null
    /**
     * The tag is stored before the picker opens, so it is already set when the picked image comes
     * back.
     */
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
        // When permission is missing, only the request (code 3000) is made; the picker is not
        // opened in this call.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                3000
            )
        } else {
            try {
                // The phone content type limits the picker to entries with phone numbers. Any
                // failure to start it, such as no app handling the pick, is only printed.
                val phoneContactsIntent = Intent(Intent.ACTION_PICK, Uri.parse("content://contacts")).apply {
                    type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                }
                startActivityForResult(phoneContactsIntent, 55)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    fun openPremium(
        animIn: Int? = R.anim.slide_in_right ,
        animOut: Int? = R.anim.slide_out_right,
        entryPoint: EntryPoint
    ) {
        navigateToPremium(entryPoint)
    }

    /**
     * Non-premium users are sent to the premium screen and the action is dropped. It is not run
     * after a purchase.
     */
    fun onPremiumAction(entryPoint: EntryPoint, action: () -> Unit) {
        if (currentUserViewModel.isPremium) {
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
        // The contact is deleted only from the dialog's confirm action. Cancelling leaves it in
        // place.
        popup = PopupDialog(this)
        popup.showChoiceDialog(
            getString(R.string.You_are_now_about_to_remove, item.name),
            getString(R.string.Are_you_sure),
            getString(R.string.Delete),
            getString(R.string.Cancel),
            action = cb@{ deleteContact(item); return@cb })
    }

    override fun onFindFriendClick() {
        // The result is set before going back, and index 3 selects the friends tab.
        setResult(1010, Intent())
        EventService.logEvent(Event.emergencyContactFindFriendsBtn)
        onBackPressed()
        setViewPagerItem(3)
    }


    override fun toggleSubscribe(shouldSubscribe: Boolean, friendItem: FriendsModel): Boolean {
        // The premium check runs the toggle only for premium users. The method returns false
        // whether or not the toggle ran.
        onPremiumAction(EntryPoint.EMERGENCY_CONTACT_TOGGLE, action = toggleSubscribeAction(friendItem, shouldSubscribe))
        return false
    }

    override fun handlePurchasePremiumEvent(playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?, entryPoint: EntryPoint) {
        // A null offer means nothing is tracked at all.
        if (playStoreSubscriptionOffer == null) return

        // Without a stored member-since date the current time is used, so the premium-duration
        // value is computed from now.
        val memberSince = currentUserViewModel.currentUserProfile.value?.memberSince
            ?: Timestamp.now()
        val premiumMemberSinceValue = getPremiumMemberSinceValue(memberSince)

        // This is an exhaustive match with no else branch, so a new billing period will not
        // compile until it is mapped here.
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

        // Trial offers are recorded with the trial plan; all others are recorded as premium.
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

        if (Intent.ACTION_VIEW == action) {
            val user = AuthManager.currentUser

            // A view link with no signed-in user signs out as an invalid user, and the link is not
            // handled. Intents with other actions are ignored.
            if (user?.uid == null) signOut(SignOutType.INVALID_USER)
            else {
                handleLinkUri(data)
            }
        }
    }

}
