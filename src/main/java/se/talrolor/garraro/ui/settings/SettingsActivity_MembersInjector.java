/*
 * Dagger members injector that fills SettingsActivity's six @Inject fields. It holds one Provider
 * per field. injectMembers fetches a value from each in declaration order, from the current ride
 * repository through the ride session manager, and writes each through a matching static setter.
 * The static setters let a caller set a single field, such as sharedPrefManager, without going
 * through the providers.
 */
package se.talrolor.garraro.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;
import se.talrolor.garraro.data.repositories.TrackedRidesRepository;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  /**
   * Providers are stored instead of values, so no dependency is resolved until injectMembers runs.
   */
  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<TrackedRidesRepository> trackedRidesRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  /**
   * The argument order must match the field order. The six providers have distinct types, so
   * passing them in the wrong order fails to compile rather than wiring the wrong object.
   */
  public SettingsActivity_MembersInjector(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<TrackedRidesRepository> trackedRidesRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    this.currentRideRepositoryProvider = currentRideRepositoryProvider;
    this.trackedRidesRepositoryProvider = trackedRidesRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<TrackedRidesRepository> trackedRidesRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    // create adds nothing beyond the constructor and returns a new injector on each call.
    return new SettingsActivity_MembersInjector(currentRideRepositoryProvider, trackedRidesRepositoryProvider, sharedPrefManagerProvider, trackingStateMachineProvider, subscriptionsRepositoryProvider, rideSessionManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // get() is called once per injection, so two activities share an object only where its binding
    // is scoped. If a provider throws, the fields already written stay set and the later ones stay
    // uninitialized; for example, a failure on the third provider leaves the last three unset.
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectTrackedRidesRepository(instance, trackedRidesRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
  }

  /**
   * Writes the lateinit backing field directly. A Kotlin lateinit property exposes that field with
   * the property's visibility, which is public here.
   */
  public static void injectCurrentRideRepository(SettingsActivity instance, CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  public static void injectTrackedRidesRepository(SettingsActivity instance, TrackedRidesRepository trackedRidesRepository) {
    instance.trackedRidesRepository = trackedRidesRepository;
  }

  public static void injectSharedPrefManager(SettingsActivity instance, SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectTrackingStateMachine(SettingsActivity instance, TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectSubscriptionsRepository(SettingsActivity instance, SubscriptionsRepository subscriptionsRepository) {
    instance.subscriptionsRepository = subscriptionsRepository;
  }

  public static void injectRideSessionManager(SettingsActivity instance, RideSessionManager rideSessionManager) {
    instance.rideSessionManager = rideSessionManager;
  }
}
