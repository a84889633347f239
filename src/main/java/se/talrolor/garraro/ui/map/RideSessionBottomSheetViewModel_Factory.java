/*
 * Creates RideSessionBottomSheetViewModel instances for Dagger. get() asks the stored Provider for
 * a RideSessionManager and passes it to newInstance(), which calls the view model's constructor,
 * so every get() returns a new view model.
 */
package se.talrolor.garraro.ui.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.RideSessionManager;

public final class RideSessionBottomSheetViewModel_Factory implements Factory<RideSessionBottomSheetViewModel> {
  private final Provider<RideSessionManager> rideSessionManagerProvider;

  public RideSessionBottomSheetViewModel_Factory(
      Provider<RideSessionManager> rideSessionManagerProvider) {
    this.rideSessionManagerProvider = rideSessionManagerProvider;
  }

  /**
   * The manager is resolved on each call rather than in the constructor, so building the factory
   * creates no RideSessionManager.
   */
  @Override
  public RideSessionBottomSheetViewModel get() {
    return newInstance(rideSessionManagerProvider.get());
  }

  public static RideSessionBottomSheetViewModel_Factory create(
      Provider<RideSessionManager> rideSessionManagerProvider) {
    return new RideSessionBottomSheetViewModel_Factory(rideSessionManagerProvider);
  }

  public static RideSessionBottomSheetViewModel newInstance(
      RideSessionManager rideSessionManager) {
    return new RideSessionBottomSheetViewModel(rideSessionManager);
  }
}
