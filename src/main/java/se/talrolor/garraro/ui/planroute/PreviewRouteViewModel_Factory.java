/*
 * Builds PreviewRouteViewModel instances for Dagger from seven providers, one for each constructor
 * argument. The constructor and create only store the providers, and nothing is resolved until
 * get() runs. get() then pulls one value from each provider in field order and passes them to
 * newInstance, which runs the PreviewRouteViewModel constructor. Every get() call makes a new view
 * model. Whether the repositories and managers inside it are shared with other view models depends
 * on what the providers return.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;

public final class PreviewRouteViewModel_Factory implements Factory<PreviewRouteViewModel> {
  /**
   * Each field holds a provider rather than a value, so a dependency is looked up every time get()
   * runs, not when the factory is built.
   */
  private final Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

  private final Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public PreviewRouteViewModel_Factory(
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    // No null checks are made here. A null provider only shows up as a NullPointerException when
    // get() dereferences it.
    this.trackingPermissionRepositoryProvider = trackingPermissionRepositoryProvider;
    this.hazardWarningsRepositoryProvider = hazardWarningsRepositoryProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public PreviewRouteViewModel get() {
    // Arguments are passed by position and must follow the PreviewRouteViewModel constructor
    // order. The seven types all differ, so a wrong order fails to compile instead of wiring the
    // wrong dependency.
    return newInstance(trackingPermissionRepositoryProvider.get(), hazardWarningsRepositoryProvider.get(), mapSettingsRepositoryProvider.get(), tripPlannerManagerProvider.get(), rideSessionManagerProvider.get(), explorerModeManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same seven providers in the same
   * order.
   */
  public static PreviewRouteViewModel_Factory create(
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new PreviewRouteViewModel_Factory(trackingPermissionRepositoryProvider, hazardWarningsRepositoryProvider, mapSettingsRepositoryProvider, tripPlannerManagerProvider, rideSessionManagerProvider, explorerModeManagerProvider, remoteConfigManagerProvider);
  }

  /**
   * Builds a view model directly from ready instances, skipping providers. get() also goes through
   * here, so construction happens in one place.
   */
  public static PreviewRouteViewModel newInstance(
      TrackingPermissionRepository trackingPermissionRepository,
      HazardWarningsRepository hazardWarningsRepository,
      MapSettingsRepository mapSettingsRepository, TripPlannerManager tripPlannerManager,
      RideSessionManager rideSessionManager, ExplorerModeManager explorerModeManager,
      FirebaseRemoteConfigManager remoteConfigManager) {
    return new PreviewRouteViewModel(trackingPermissionRepository, hazardWarningsRepository, mapSettingsRepository, tripPlannerManager, rideSessionManager, explorerModeManager, remoteConfigManager);
  }
}
