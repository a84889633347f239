package se.talrolor.garraro.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.NotificationHelper
import se.talrolor.garraro.data.utils.CustomTripNotification
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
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
class MainActivity : AppCompatActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener, RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener, FindFriendListener,
    HasUpdateCallback, SetSubscribeListener, HoldsProfileImage, ImagePickedHandler,
    LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    private lateinit var viewModel: MainViewModel
    private lateinit var sharedContactsViewModel: SharedContactsViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel
    private lateinit var activityViewModel: ActivityFeedViewModel
    private lateinit var routesViewModel: RoutesViewModel
    private lateinit var mapViewModel: MapViewModel
    private lateinit var premiumViewModel: PremiumViewModel
    private lateinit var mainAdapter: MainAdapter
    private lateinit var popup: PopupDialog
    private lateinit var MAPBOX_ACCESS_TOKEN: String
    private var tabBarHeight: Int? = null
    private var shouldShowTracking = false
    private var permissionsManager: PermissionsManager = PermissionsManager(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationHelper.subscribe()

        popup = PopupDialog(this@MainActivity)
        MAPBOX_ACCESS_TOKEN = getString(se.talrolor.garraro.R.string.mapbox_access_token)

        MixpanelService.start(this)
        // The uid is null when no one is signed in, and both analytics services receive that null
        // as is.
        MixpanelService.identify(this, AuthManager.currentUser?.uid)

        AppsFlyerService.setCustomerUserId(AuthManager.currentUser?.uid)

        // Get the AppsFlyer unique ID and save it to the user's Firestore document
        val appsFlyerUID = AppsFlyerService.getAppsFlyerUID(this@MainActivity)
        // The Firestore write only happens when AppsFlyer returns an ID.
        if (appsFlyerUID != null) {
            FirestoreManager.setPrivateAppsFlyerId(appsFlyerUID)
        }

        // Iniflate binding and set contentview
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this@MainActivity))
        // The binding is assigned before any view access; the bottom bar measurement and the map
        // setup below both read from it.
        setContentView(binding.root)

        binding.bottomBar.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The bar is measured here, before the first layout pass, so tabBarHeight holds a value
        // during onCreate.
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

        // The observer is bound to this activity's lifecycle. Null profiles, for example while no
        // user is loaded, are skipped so stored preferences are not overwritten.
        firestoreViewModel.currentUserProfile.observe(this@MainActivity, Observer { user ->
            if (user != null) {
                savePreferences(user)
            }
        })

        CustomTripNotification.setupNotification(this)
        mainAdapter = MainAdapter(supportFragmentManager, this.lifecycle)

        // Aktivera Mapbox-kontrollerna och funktionaliteterna
        onMapReady(binding.mapview.getMapboxMap())
        setMixpanelProfileProps()

        // This must run before checkExtras, handleLinkIntent and setViewPagerItem, which all act
        // on the pager.
        setupViewPager()
        initBottomBar()
        setupLoadingScreen()
        setNavigationBarColors()

        // This replaces the instance created when the field was declared.
        permissionsManager = PermissionsManager(this)
        hideActionBar()
        rideSessionManager.appOpenCheck()

        // Setup route listeners only once here
        setupRouteListeners()
        setupTripPlannerListeners()
        setupRideSessionObservers()
        setupIsPremiumObserver()
        setImageCallback(imageCallback)

        // Only the launching intent is handled here, and it is handled again each time the
        // activity is recreated.
        checkExtras(intent)
        handleLinkIntent(intent)
        getImageCacheSignature()
        setupComposeOverlay()

        // Without a signed-in user, neither the friends listener nor the public user listener is
        // started.
        AuthManager.currentUser?.uid?.let { currentUserId ->
            // Start listeners immediately with user ID
            friendsRepository.setUserId(currentUserId)
            publicUserRepository.startCurrentPublicUserListener(currentUserId)
        }

        fileDeletionManager.deleteAllOldFiles()


        // The flag is set before the page switch so the selected page can read it.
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

}
