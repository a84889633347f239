/*
 * Fills the dependency fields of an already-constructed TrackingService instead of building one.
 * Seven providers are captured by create or the constructor. injectMembers resolves each in turn
 * and assigns the result to the matching field through a static helper. The helpers write the
 * fields directly, so the fields must stay visible to this package. Until injectMembers runs on an
 * instance, the seven fields hold their initial values, so code in the TrackingService constructor
 * cannot rely on them.
 */
package se.talrolor.garraro.data.managers;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class TrackingService_MembersInjector implements MembersInjector<TrackingService> {
  /**
   * Stored, not invoked; no dependency is fetched until injectMembers is called.
   */
  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<LoggingManager> loggingManagerProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AudioPlaybackManager> audioPlaybackManagerProvider;

  private final Provider<HazardWarningsManager> hazardWarningsManagerProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  public TrackingService_MembersInjector(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<LoggingManager> loggingManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AudioPlaybackManager> audioPlaybackManagerProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    this.currentRideRepositoryProvider = currentRideRepositoryProvider;
    this.loggingManagerProvider = loggingManagerProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.audioPlaybackManagerProvider = audioPlaybackManagerProvider;
    this.hazardWarningsManagerProvider = hazardWarningsManagerProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
  }

  /**
   * Returns the interface type, so callers depend only on injectMembers and not on this class.
   */
  public static MembersInjector<TrackingService> create(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<LoggingManager> loggingManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AudioPlaybackManager> audioPlaybackManagerProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    return new TrackingService_MembersInjector(currentRideRepositoryProvider, loggingManagerProvider, trackingStateMachineProvider, audioPlaybackManagerProvider, hazardWarningsManagerProvider, mapSettingsRepositoryProvider, rideSessionManagerProvider);
  }

  /**
   * Each call fetches all seven dependencies again and overwrites earlier values. Injecting the
   * same instance twice therefore replaces its fields with whatever the providers now return.
   */
  @Override
  public void injectMembers(TrackingService instance) {
    // Fields are set in a fixed order, repository first and ride session manager last. If one
    // provider throws, the fields before it are already assigned and the rest are left untouched.
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectLoggingManager(instance, loggingManagerProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectAudioPlaybackManager(instance, audioPlaybackManagerProvider.get());
    injectHazardWarningsManager(instance, hazardWarningsManagerProvider.get());
    injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
  }

  /**
   * Each static helper assigns exactly one field and can be called on its own, for example to set
   * only the repository on an instance.
   */
  public static void injectCurrentRideRepository(TrackingService instance,
      CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  public static void injectLoggingManager(TrackingService instance,
      LoggingManager loggingManager) {
    instance.loggingManager = loggingManager;
  }

  public static void injectTrackingStateMachine(TrackingService instance,
      TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectAudioPlaybackManager(TrackingService instance,
      AudioPlaybackManager audioPlaybackManager) {
    instance.audioPlaybackManager = audioPlaybackManager;
  }

  public static void injectHazardWarningsManager(TrackingService instance,
      HazardWarningsManager hazardWarningsManager) {
    instance.hazardWarningsManager = hazardWarningsManager;
  }

  public static void injectMapSettingsRepository(TrackingService instance,
      MapSettingsRepository mapSettingsRepository) {
    instance.mapSettingsRepository = mapSettingsRepository;
  }

  public static void injectRideSessionManager(TrackingService instance,
      RideSessionManager rideSessionManager) {
    instance.rideSessionManager = rideSessionManager;
  }
}
