/*
 * Assigns seven dependencies into a MapCommunicatingFragment's fields through Dagger's
 * MembersInjector contract. The constructor or create() stores one Provider per dependency.
 * injectMembers() then asks each Provider for an instance and hands it to a matching static inject
 * method, which writes straight to the fragment's field. The static methods hold no state, so
 * other injectors can call them on any MapCommunicatingFragment; MapFragment_MembersInjector does
 * this for its inherited fields. The fragment must already exist before injection, and none of
 * these fields is set until injectMembers() has run.
 */
package se.talrolor.garraro.ui.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class MapCommunicatingFragment_MembersInjector implements MembersInjector<MapCommunicatingFragment> {
  /**
   * One Provider per injected field. Each is kept and asked again on every injectMembers() call,
   * so injecting two fragments calls get() twice. Whether the two fragments share an instance is
   * decided by the Provider, not here.
   */
  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  /**
   * Stores the providers without calling get(), so nothing is resolved until a fragment is
   * injected. The argument order matches create().
   */
  public MapCommunicatingFragment_MembersInjector(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
  }

  /**
   * Static entry point that only forwards to the constructor. All seven parameters are distinct
   * Provider types, so passing them in the wrong order fails to compile.
   */
  public static MembersInjector<MapCommunicatingFragment> create(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    return new MapCommunicatingFragment_MembersInjector(mapSettingsRepositoryProvider, trackingStateMachineProvider, autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, droppedPinManagerProvider, searchResultManagerProvider, rideSessionManagerProvider);
  }

  /**
   * Resolves and assigns the fields in a fixed order, from the settings repository to the ride
   * session manager. Java evaluates each get() before its inject call, so if a Provider throws,
   * the fields listed earlier are already set and the later ones stay untouched.
   */
  @Override
  public void injectMembers(MapCommunicatingFragment instance) {
    injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    injectDroppedPinManager(instance, droppedPinManagerProvider.get());
    injectSearchResultManager(instance, searchResultManagerProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
  }

  /**
   * Direct field write with no check, so a null argument is stored as is. The field must be
   * visible from this package for the assignment to compile, and the same holds for the six
   * methods below.
   */
  public static void injectMapSettingsRepository(MapCommunicatingFragment instance,
      MapSettingsRepository mapSettingsRepository) {
    instance.mapSettingsRepository = mapSettingsRepository;
  }

  public static void injectTrackingStateMachine(MapCommunicatingFragment instance,
      TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectAutoRecenterTimerStateMachine(MapCommunicatingFragment instance,
      AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }

  public static void injectRecenterButtonUIStateMachine(MapCommunicatingFragment instance,
      RecenterButtonUIStateMachine recenterButtonUIStateMachine) {
    instance.recenterButtonUIStateMachine = recenterButtonUIStateMachine;
  }

  public static void injectDroppedPinManager(MapCommunicatingFragment instance,
      DroppedPinManager droppedPinManager) {
    instance.droppedPinManager = droppedPinManager;
  }

  public static void injectSearchResultManager(MapCommunicatingFragment instance,
      SearchResultManager searchResultManager) {
    instance.searchResultManager = searchResultManager;
  }

  public static void injectRideSessionManager(MapCommunicatingFragment instance,
      RideSessionManager rideSessionManager) {
    instance.rideSessionManager = rideSessionManager;
  }
}
