/*
 * Builds DroppedPinManager objects for the dependency injector from the one TripPlannerManager
 * they need, which is pulled from a provider at build time.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DroppedPinManager_Factory implements Factory<DroppedPinManager> {
  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  public DroppedPinManager_Factory(Provider<TripPlannerManager> tripPlannerManagerProvider) {
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
  }

  @Override
  public DroppedPinManager get() {
    // Each call asks the provider again and constructs a new manager.
    return newInstance(tripPlannerManagerProvider.get());
  }

  public static DroppedPinManager_Factory create(
      Provider<TripPlannerManager> tripPlannerManagerProvider) {
    return new DroppedPinManager_Factory(tripPlannerManagerProvider);
  }

  /**
   * Constructs directly from a TripPlannerManager the caller already holds, with no provider
   * involved.
   */
  public static DroppedPinManager newInstance(TripPlannerManager tripPlannerManager) {
    return new DroppedPinManager(tripPlannerManager);
  }
}
