/*
 * Injects nine dependencies into a MapFragment: the seven fields it inherits from
 * MapCommunicatingFragment, plus a current-ride repository and a shared-preferences manager. It
 * keeps its own Provider for each of the nine. injectMembers() resolves them and writes them
 * through static inject methods, reusing those of MapCommunicatingFragment_MembersInjector for the
 * inherited fields and its own two for the rest. Because a MapFragment is passed where those
 * methods expect a MapCommunicatingFragment, MapFragment must be a subtype of it.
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
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  /**
   * The first seven providers mirror MapCommunicatingFragment_MembersInjector's fields one for
   * one. A dependency added to the base fragment needs a provider here too, or injectMembers()
   * below has nothing to pass for it.
   */
  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  /**
   * Providers for the two fields that only MapFragment declares.
   */
  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  /**
   * Takes the nine providers in the same order as create() and stores them without resolving any.
   */
  public MapFragment_MembersInjector(Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.currentRideRepositoryProvider = currentRideRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  /**
   * Forwards to the constructor unchanged. The nine Provider types are all distinct, so a
   * reordered argument list does not compile.
   */
  public static MembersInjector<MapFragment> create(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new MapFragment_MembersInjector(mapSettingsRepositoryProvider, trackingStateMachineProvider, autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, droppedPinManagerProvider, searchResultManagerProvider, rideSessionManagerProvider, currentRideRepositoryProvider, sharedPrefManagerProvider);
  }

  /**
   * Base-class fields are filled first, in the base injector's order, then the two MapFragment
   * fields. If any get() throws, the fields earlier in this sequence stay assigned and the rest
   * are left as they were.
   */
  @Override
  public void injectMembers(MapFragment instance) {
    MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, droppedPinManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, searchResultManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, rideSessionManagerProvider.get());
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
  }

  /**
   * Plain field write with no null check, so whatever the Provider returned is stored.
   */
  public static void injectCurrentRideRepository(MapFragment instance,
      CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  /**
   * Being static, it can be called without an injector instance, the same way injectMembers()
   * above calls the base class's methods.
   */
  public static void injectSharedPrefManager(MapFragment instance,
      SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }
}
