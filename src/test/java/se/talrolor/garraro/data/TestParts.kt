/*
 * Test helpers that build the app's managers and repositories directly. The extensions on
 * TestBackend take that backend's preferences, remote config manager and auth token manager, so a
 * TestBackend has to exist first. placeUserAt feeds a GPS fix to a map location component through
 * Robolectric shadows. awaitOnMain polls a condition while it drains the main looper.
 * PurchaseParts builds the billing graph on its own, and its parts share one SharedPrefManager and
 * one billing service.
 */
package se.talrolor.garraro.data

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.maps.MapView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource
import se.talrolor.garraro.data.di.FirebaseModule
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.repositories.ImagesRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.repositories.TripPlannerRepository
import se.talrolor.garraro.data.services.BillingClientService
import se.talrolor.garraro.data.services.MapboxRouteRequesterService
import se.talrolor.garraro.data.services.NetworkMonitor
import se.talrolor.garraro.data.services.RevenueCatService

/**
 * Puts the user at the point, as the map's location component reports it to UserCameraManager.
 */
fun placeUserAt(longitude: Double, latitude: Double) {
    // A bare Activity, set up to the resumed state, supplies the application for the permission
    // grant, the shadowed LocationManager and the MapView.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
    locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    // Both callbacks do nothing, because the permission is granted up front. The manager is only
    // handed on to enableLocationComponent.
    val permissionsManager = PermissionsManager(object : PermissionsListener {
        override fun onExplanationNeeded(permissionsToExplain: MutableList<String>?) = Unit
        override fun onPermissionResult(granted: Boolean) = Unit
    })
    // The MapView is laid out to 1000 x 1000 px, so the map it gives the location component has a
    // non-zero size.
    UserCameraManager.enableLocationComponent(activity, MapView(activity).apply { layout(0, 0, 1000, 1000) }, permissionsManager)
    // Setting time and elapsedRealtimeNanos to now makes the simulated GPS fix a complete
    // Location, with a provider and both timestamps.
    locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.longitude = longitude
        this.latitude = latitude
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    // Runs the callbacks queued on the main looper, so the fix is delivered before the function
    // returns.
    idleMainLooper()
}

/**
 * Waits, running the main thread's work meanwhile, until the condition holds; fails after five seconds.
 */
fun awaitOnMain(condition: () -> Boolean) {
    // The deadline is fixed once. The whole wait is therefore bounded at about five seconds,
    // however long each check or idle takes.
    val end = System.currentTimeMillis() + 5_000
    while (!condition()) {
        // The deadline is checked only after the condition has failed, so a condition that holds
        // returns even when the deadline has passed. A timeout throws IllegalStateException with
        // the message "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        idleMainLooper()
        // The 10 ms sleep gives work on other threads time to move forward between idles.
        Thread.sleep(10)
    }
}

/**
 * Each call builds a new repository and new services. The remote config manager and the auth token
 * manager are the backend's own, shared with every other part built from that backend.
 */
fun TestBackend.tripPlannerRepository() = TripPlannerRepository(
    MapboxRouteRequesterService(RuntimeEnvironment.getApplication(), preferences),
    CustomRoutingDataSource(remoteConfigManager, authTokenManager),
)

/**
 * The trip planner as the app builds it, routing through the stand-in server.
 */
fun TestBackend.tripPlannerManager(
    dispatcher: CoroutineDispatcher,
    searchResultManager: SearchResultManager = SearchResultManager(dispatcher),
) = TripPlannerManager(RuntimeEnvironment.getApplication(), tripPlannerRepository(), preferences, searchResultManager, dispatcher)

/**
 * The ride session manager as the app builds it, on the Firebase stand-ins.
 */
fun TestBackend.rideSessionManager(
    dispatcher: CoroutineDispatcher,
    publicUserRepository: PublicUserRepository = PublicUserRepository(),
    trackingStateMachine: TrackingStateMachine =
        TrackingStateMachine(MapSettingsRepository(preferences, remoteConfigManager), dispatcher),
): RideSessionManager {
    // The application context is both the manager's context and the source of the
    // ConnectivityManager. The !! throws if that service is missing.
    val context = RuntimeEnvironment.getApplication()
    val networkMonitor = NetworkMonitor(context.getSystemService(ConnectivityManager::class.java)!!)
    // With the default TrackingStateMachine, one dispatcher drives both it and the session
    // manager.
    return RideSessionManager(context, preferences, publicUserRepository, trackingStateMachine, remoteConfigManager, networkMonitor, dispatcher)
}

/**
 * The purchase graph as the app builds it, over the served Play Billing library (no Play Store answers here).
 */
class PurchaseParts(context: Context) {
    /**
     * This one SharedPrefManager is given to both premium and purchaseManager.
     */
    val sharedPrefManager = SharedPrefManager(context)
    /**
     * Remote config comes from FirebaseModule, so PurchaseParts needs no TestBackend.
     */
    val remoteConfigManager = FirebaseRemoteConfigManager(FirebaseModule.provideRemoteConfig())
    val premium = PremiumSubscriptionRepository(Dispatchers.Default, sharedPrefManager)
    /**
     * The same billing service is passed to both subscriptions and purchaseManager.
     */
    private val billing = BillingClientService(context, Dispatchers.Default)
    val subscriptions = SubscriptionsRepository(context, billing, ImagesRepository(context), remoteConfigManager, Dispatchers.Default)
    /**
     * Every part gets Dispatchers.Default, a background pool, and no test dispatcher.
     */
    val purchaseManager = PurchaseManager(
        context, premium, billing, subscriptions, RevenueCatService(context), sharedPrefManager, remoteConfigManager, Dispatchers.Default,
    )
}
