/*
 * Builds BatteryOptimizationViewModel instances for Dagger. The factory keeps one Provider of
 * TrackingPermissionRepository. Each get() pulls a repository from that provider and passes it to
 * newInstance, which calls the view model constructor.
 */
package se.talrolor.garraro.ui.permission;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;

public final class BatteryOptimizationViewModel_Factory implements Factory<BatteryOptimizationViewModel> {
  /**
   * The only dependency is held as a provider rather than a value, so nothing is resolved until
   * get() runs.
   */
  private final Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

  public BatteryOptimizationViewModel_Factory(
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider) {
    this.trackingPermissionRepositoryProvider = trackingPermissionRepositoryProvider;
  }

  @Override
  public BatteryOptimizationViewModel get() {
    // The provider is asked again on every call. Whether repeated view models share one repository
    // depends on that provider's scope, not on this factory.
    return newInstance(trackingPermissionRepositoryProvider.get());
  }

  public static BatteryOptimizationViewModel_Factory create(
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider) {
    return new BatteryOptimizationViewModel_Factory(trackingPermissionRepositoryProvider);
  }

  public static BatteryOptimizationViewModel newInstance(
      TrackingPermissionRepository trackingPermissionRepository) {
    return new BatteryOptimizationViewModel(trackingPermissionRepository);
  }
}
