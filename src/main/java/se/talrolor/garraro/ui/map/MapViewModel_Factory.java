/*
 * Builds MapViewModel instances for Dagger from fourteen dependencies covering hazard warnings,
 * tracking permission, map settings, segments, places, recentering, trip planning, remote
 * configuration, explorer mode, dropped pins, search results and ride sessions. The constructor or
 * create() stores one Provider per dependency. get() resolves all of them and passes the results
 * to newInstance(), which calls the view model's constructor. No view model is cached, so each
 * get() yields a new MapViewModel; whether its dependencies are shared instances is left to each
 * Provider.
 */
package se.talrolor.garraro.ui.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.HazardWarningsManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  /**
   * The fields follow MapViewModel's constructor parameter order, and the same fourteen appear in
   * that order in the constructor, create(), get() and newInstance(). All fourteen types differ,
   * so a misordered argument in any of those lists is a compile error rather than a silently
   * swapped dependency.
   */
  private final Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

  private final Provider<HazardWarningsManager> hazardWarningsManagerProvider;

  private final Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<SegmentsRepository> segmentsRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  /**
   * The view model takes the same RecenterButtonUIStateMachine type that the map fragments receive
   * by field injection. It takes an AutoRecenterTimerManager, however, rather than the fragments'
   * AutoRecenterTimerStateMachine.
   */
  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  /**
   * Stores the providers only. None is asked for a value until get() is called, so building the
   * factory creates no repository or manager.
   */
  public MapViewModel_Factory(Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    this.hazardWarningsRepositoryProvider = hazardWarningsRepositoryProvider;
    this.hazardWarningsManagerProvider = hazardWarningsManagerProvider;
    this.trackingPermissionRepositoryProvider = trackingPermissionRepositoryProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.segmentsRepositoryProvider = segmentsRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.autoRecenterTimerManagerProvider = autoRecenterTimerManagerProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
  }

  /**
   * Java evaluates the fourteen get() calls left to right before newInstance() runs, so the hazard
   * warnings repository is resolved first and the ride session manager last. If one throws, the
   * ones after it are never asked and no MapViewModel is built. Calling get() twice on this
   * factory resolves every Provider twice.
   */
  @Override
  public MapViewModel get() {
    return newInstance(hazardWarningsRepositoryProvider.get(), hazardWarningsManagerProvider.get(), trackingPermissionRepositoryProvider.get(), mapSettingsRepositoryProvider.get(), segmentsRepositoryProvider.get(), placesRepositoryProvider.get(), recenterButtonUIStateMachineProvider.get(), autoRecenterTimerManagerProvider.get(), tripPlannerManagerProvider.get(), firebaseRemoteConfigManagerProvider.get(), explorerModeManagerProvider.get(), droppedPinManagerProvider.get(), searchResultManagerProvider.get(), rideSessionManagerProvider.get());
  }

  /**
   * Static constructor wrapper for places that need a Factory object. It resolves nothing.
   */
  public static MapViewModel_Factory create(
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    return new MapViewModel_Factory(hazardWarningsRepositoryProvider, hazardWarningsManagerProvider, trackingPermissionRepositoryProvider, mapSettingsRepositoryProvider, segmentsRepositoryProvider, placesRepositoryProvider, recenterButtonUIStateMachineProvider, autoRecenterTimerManagerProvider, tripPlannerManagerProvider, firebaseRemoteConfigManagerProvider, explorerModeManagerProvider, droppedPinManagerProvider, searchResultManagerProvider, rideSessionManagerProvider);
  }

  /**
   * Calls the constructor directly with already-resolved values, passing nulls through unchecked.
   * A caller holding the fourteen objects gets a MapViewModel with no Provider involved.
   */
  public static MapViewModel newInstance(HazardWarningsRepository hazardWarningsRepository,
      HazardWarningsManager hazardWarningsManager,
      TrackingPermissionRepository trackingPermissionRepository,
      MapSettingsRepository mapSettingsRepository, SegmentsRepository segmentsRepository,
      PlacesRepository placesRepository,
      RecenterButtonUIStateMachine recenterButtonUIStateMachine,
      AutoRecenterTimerManager autoRecenterTimerManager, TripPlannerManager tripPlannerManager,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager,
      ExplorerModeManager explorerModeManager, DroppedPinManager droppedPinManager,
      SearchResultManager searchResultManager, RideSessionManager rideSessionManager) {
    return new MapViewModel(hazardWarningsRepository, hazardWarningsManager, trackingPermissionRepository, mapSettingsRepository, segmentsRepository, placesRepository, recenterButtonUIStateMachine, autoRecenterTimerManager, tripPlannerManager, firebaseRemoteConfigManager, explorerModeManager, droppedPinManager, searchResultManager, rideSessionManager);
  }
}
