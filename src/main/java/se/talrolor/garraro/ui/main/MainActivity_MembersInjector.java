/*
 * Fills the injected fields of a MainActivity from 30 providers, one per dependency, covering map
 * settings, map layers, repositories, state machines, purchases and ride sessions. The constructor
 * or the static create factory stores the providers. injectMembers then resolves each one in a
 * fixed order and hands the result to a static helper that assigns it straight to the matching
 * activity field. Every provider except the navigation one is resolved during injection; the
 * navigation provider is wrapped in a memoizing Lazy, so the navigation object is created only
 * when the activity first asks for it. The static helpers can also be called on their own to set a
 * single field.
 */
package se.talrolor.garraro.ui.main;

import com.mapbox.navigation.core.MapboxNavigation;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FileDeletionManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.HazardsMapManager;
import se.talrolor.garraro.data.managers.MapManager;
import se.talrolor.garraro.data.managers.MapStyleManager;
import se.talrolor.garraro.data.managers.PlacesMapManager;
import se.talrolor.garraro.data.managers.PurchaseManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.RideSessionMapManager;
import se.talrolor.garraro.data.managers.RouteMapManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.SegmentsMapManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.managers.StartupPopupManager;
import se.talrolor.garraro.data.managers.TrackingMapManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.BlockedContentRepository;
import se.talrolor.garraro.data.repositories.FriendsRepository;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;
import se.talrolor.garraro.data.repositories.PublicUserRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;

/**
 * Holds no state besides the providers, so one injector can inject any number of activity
 * instances, and each injectMembers call resolves the providers anew for that instance.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Provider fields are final and set only in the constructor; none is null-checked, so a null
   * provider surfaces as a NullPointerException the first time injectMembers calls it.
   */
  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  /**
   * Kept as a plain Provider and wrapped into a Lazy only inside injectMembers, so each injected
   * activity gets its own Lazy and its own memoized navigation object.
   */
  private final Provider<MapboxNavigation> mapboxNavigationProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  private final Provider<FileDeletionManager> fileDeletionManagerProvider;

  private final Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<BlockedContentRepository> blockedContentRepositoryProvider;

  private final Provider<StartupPopupManager> startupPopupManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<MapManager> mapManagerProvider;

  private final Provider<SegmentsMapManager> segmentsMapManagerProvider;

  private final Provider<RouteMapManager> routeMapManagerProvider;

  private final Provider<HazardsMapManager> hazardsMapManagerProvider;

  private final Provider<PlacesMapManager> placesMapManagerProvider;

  private final Provider<TrackingMapManager> trackingMapManagerProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<SegmentsRepository> segmentsRepositoryProvider;

  private final Provider<MapStyleManager> mapStyleManagerProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<PublicUserRepository> publicUserRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  /**
   * Last of the 30 providers; the constructor, create and injectMembers all follow this same
   * order, so a new dependency needs a field, a parameter in both signatures, an assignment and an
   * injection call.
   */
  private final Provider<RideSessionMapManager> rideSessionMapManagerProvider;

  /**
   * Stores each provider without calling it, so building the injector creates none of the
   * dependencies; resolution happens only in injectMembers.
   */
  public MainActivity_MembersInjector(Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<MapboxNavigation> mapboxNavigationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<FileDeletionManager> fileDeletionManagerProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<BlockedContentRepository> blockedContentRepositoryProvider,
      Provider<StartupPopupManager> startupPopupManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<MapManager> mapManagerProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider) {
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.mapboxNavigationProvider = mapboxNavigationProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    this.fileDeletionManagerProvider = fileDeletionManagerProvider;
    this.hazardWarningsRepositoryProvider = hazardWarningsRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.premiumSubscriptionRepositoryProvider = premiumSubscriptionRepositoryProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.blockedContentRepositoryProvider = blockedContentRepositoryProvider;
    this.startupPopupManagerProvider = startupPopupManagerProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
    this.segmentsMapManagerProvider = segmentsMapManagerProvider;
    this.routeMapManagerProvider = routeMapManagerProvider;
    this.hazardsMapManagerProvider = hazardsMapManagerProvider;
    this.placesMapManagerProvider = placesMapManagerProvider;
    this.trackingMapManagerProvider = trackingMapManagerProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.segmentsRepositoryProvider = segmentsRepositoryProvider;
    this.mapStyleManagerProvider = mapStyleManagerProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.publicUserRepositoryProvider = publicUserRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.rideSessionMapManagerProvider = rideSessionMapManagerProvider;
  }

  /**
   * Forwards its arguments positionally to the constructor; because every parameter has a distinct
   * type, passing them in a wrong order fails to compile rather than wiring a provider to the
   * wrong field.
   */
  public static MembersInjector<MainActivity> create(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<MapboxNavigation> mapboxNavigationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<FileDeletionManager> fileDeletionManagerProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<BlockedContentRepository> blockedContentRepositoryProvider,
      Provider<StartupPopupManager> startupPopupManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<MapManager> mapManagerProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider) {
    return new MainActivity_MembersInjector(mapSettingsRepositoryProvider, mapboxNavigationProvider, sharedPrefManagerProvider, friendsRepositoryProvider, fileDeletionManagerProvider, hazardWarningsRepositoryProvider, trackingStateMachineProvider, subscriptionsRepositoryProvider, premiumSubscriptionRepositoryProvider, purchaseManagerProvider, blockedContentRepositoryProvider, startupPopupManagerProvider, firebaseRemoteConfigManagerProvider, mapManagerProvider, segmentsMapManagerProvider, routeMapManagerProvider, hazardsMapManagerProvider, placesMapManagerProvider, trackingMapManagerProvider, autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, segmentsRepositoryProvider, mapStyleManagerProvider, tripPlannerManagerProvider, publicUserRepositoryProvider, placesRepositoryProvider, explorerModeManagerProvider, searchResultManagerProvider, rideSessionManagerProvider, rideSessionMapManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get() is called once per injection, so an unscoped binding yields a fresh object for each
    // activity, while a scoped binding may return an instance shared with other injections.
    injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    // DoubleCheck.lazy defers the provider call until the activity calls get() on the Lazy, then
    // returns that same object on every later call from any thread.
    injectMapboxNavigation(instance, DoubleCheck.lazy(mapboxNavigationProvider));
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
    injectFileDeletionManager(instance, fileDeletionManagerProvider.get());
    injectHazardWarningsRepository(instance, hazardWarningsRepositoryProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
    injectPremiumSubscriptionRepository(instance, premiumSubscriptionRepositoryProvider.get());
    injectPurchaseManager(instance, purchaseManagerProvider.get());
    injectBlockedContentRepository(instance, blockedContentRepositoryProvider.get());
    injectStartupPopupManager(instance, startupPopupManagerProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectMapManager(instance, mapManagerProvider.get());
    injectSegmentsMapManager(instance, segmentsMapManagerProvider.get());
    injectRouteMapManager(instance, routeMapManagerProvider.get());
    injectHazardsMapManager(instance, hazardsMapManagerProvider.get());
    injectPlacesMapManager(instance, placesMapManagerProvider.get());
    injectTrackingMapManager(instance, trackingMapManagerProvider.get());
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    injectSegmentsRepository(instance, segmentsRepositoryProvider.get());
    injectMapStyleManager(instance, mapStyleManagerProvider.get());
    injectTripPlannerManager(instance, tripPlannerManagerProvider.get());
    injectPublicUserRepository(instance, publicUserRepositoryProvider.get());
    injectPlacesRepository(instance, placesRepositoryProvider.get());
    injectExplorerModeManager(instance, explorerModeManagerProvider.get());
    injectSearchResultManager(instance, searchResultManagerProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
    // After this last call every listed field is set, so the activity must not read them before
    // injection has run.
    injectRideSessionMapManager(instance, rideSessionMapManagerProvider.get());
  }

  /**
   * Assigns directly to the activity field, which therefore cannot be private to MainActivity;
   * like every helper here it overwrites any value already present and stores null as given.
   */
  public static void injectMapSettingsRepository(MainActivity instance,
      MapSettingsRepository mapSettingsRepository) {
    instance.mapSettingsRepository = mapSettingsRepository;
  }

  /**
   * Unlike the other helpers this one takes a Lazy, so the activity field holds the wrapper and
   * code using it must call get() to obtain the navigation object.
   */
  public static void injectMapboxNavigation(MainActivity instance,
      Lazy<MapboxNavigation> mapboxNavigation) {
    instance.mapboxNavigation = mapboxNavigation;
  }

  public static void injectSharedPrefManager(MainActivity instance,
      SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectFriendsRepository(MainActivity instance,
      FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }

  public static void injectFileDeletionManager(MainActivity instance,
      FileDeletionManager fileDeletionManager) {
    instance.fileDeletionManager = fileDeletionManager;
  }

  public static void injectHazardWarningsRepository(MainActivity instance,
      HazardWarningsRepository hazardWarningsRepository) {
    instance.hazardWarningsRepository = hazardWarningsRepository;
  }

  public static void injectTrackingStateMachine(MainActivity instance,
      TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectSubscriptionsRepository(MainActivity instance,
      SubscriptionsRepository subscriptionsRepository) {
    instance.subscriptionsRepository = subscriptionsRepository;
  }

  public static void injectPremiumSubscriptionRepository(MainActivity instance,
      PremiumSubscriptionRepository premiumSubscriptionRepository) {
    instance.premiumSubscriptionRepository = premiumSubscriptionRepository;
  }

  public static void injectPurchaseManager(MainActivity instance,
      PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void injectBlockedContentRepository(MainActivity instance,
      BlockedContentRepository blockedContentRepository) {
    instance.blockedContentRepository = blockedContentRepository;
  }

  public static void injectStartupPopupManager(MainActivity instance,
      StartupPopupManager startupPopupManager) {
    instance.startupPopupManager = startupPopupManager;
  }

  public static void injectFirebaseRemoteConfigManager(MainActivity instance,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  public static void injectMapManager(MainActivity instance, MapManager mapManager) {
    instance.mapManager = mapManager;
  }

  public static void injectSegmentsMapManager(MainActivity instance,
      SegmentsMapManager segmentsMapManager) {
    instance.segmentsMapManager = segmentsMapManager;
  }

  public static void injectRouteMapManager(MainActivity instance, RouteMapManager routeMapManager) {
    instance.routeMapManager = routeMapManager;
  }

  public static void injectHazardsMapManager(MainActivity instance,
      HazardsMapManager hazardsMapManager) {
    instance.hazardsMapManager = hazardsMapManager;
  }

  public static void injectPlacesMapManager(MainActivity instance,
      PlacesMapManager placesMapManager) {
    instance.placesMapManager = placesMapManager;
  }

  public static void injectTrackingMapManager(MainActivity instance,
      TrackingMapManager trackingMapManager) {
    instance.trackingMapManager = trackingMapManager;
  }

  public static void injectAutoRecenterTimerStateMachine(MainActivity instance,
      AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }

  public static void injectRecenterButtonUIStateMachine(MainActivity instance,
      RecenterButtonUIStateMachine recenterButtonUIStateMachine) {
    instance.recenterButtonUIStateMachine = recenterButtonUIStateMachine;
  }

  public static void injectSegmentsRepository(MainActivity instance,
      SegmentsRepository segmentsRepository) {
    instance.segmentsRepository = segmentsRepository;
  }

  public static void injectMapStyleManager(MainActivity instance,
      MapStyleManager mapStyleManager) {
    instance.mapStyleManager = mapStyleManager;
  }

  public static void injectTripPlannerManager(MainActivity instance,
      TripPlannerManager tripPlannerManager) {
    instance.tripPlannerManager = tripPlannerManager;
  }

  public static void injectPublicUserRepository(MainActivity instance,
      PublicUserRepository publicUserRepository) {
    instance.publicUserRepository = publicUserRepository;
  }

  public static void injectPlacesRepository(MainActivity instance,
      PlacesRepository placesRepository) {
    instance.placesRepository = placesRepository;
  }

  public static void injectExplorerModeManager(MainActivity instance,
      ExplorerModeManager explorerModeManager) {
    instance.explorerModeManager = explorerModeManager;
  }

  public static void injectSearchResultManager(MainActivity instance,
      SearchResultManager searchResultManager) {
    instance.searchResultManager = searchResultManager;
  }

  public static void injectRideSessionManager(MainActivity instance,
      RideSessionManager rideSessionManager) {
    instance.rideSessionManager = rideSessionManager;
  }

  /**
   * Like the other helpers it can be called without injectMembers, setting just this one field on
   * an existing activity.
   */
  public static void injectRideSessionMapManager(MainActivity instance,
      RideSessionMapManager rideSessionMapManager) {
    instance.rideSessionMapManager = rideSessionMapManager;
  }
}
