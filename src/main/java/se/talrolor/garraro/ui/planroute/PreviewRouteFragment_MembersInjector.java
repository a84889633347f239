/*
 * Fills the injected fields of a PreviewRouteFragment that already exists. Eight providers are
 * stored. injectMembers resolves each one, routes seven through
 * MapCommunicatingFragment_MembersInjector's static setters, and writes SharedPrefManager with its
 * own setter. The shared setters are the same ones NavigationFragment's injector uses; unlike that
 * injector, there is no CurrentRideRepository.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.ui.map.MapCommunicatingFragment_MembersInjector;

public final class PreviewRouteFragment_MembersInjector implements MembersInjector<PreviewRouteFragment> {
  /**
   * Each field keeps a provider rather than a value, so nothing is resolved until injectMembers
   * runs.
   */
  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  /**
   * This is the only provider whose value is written by this class rather than by the shared map
   * fragment setters.
   */
  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public PreviewRouteFragment_MembersInjector(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  /**
   * The injector is returned as a MembersInjector so callers only see injectMembers. The argument
   * order must match the constructor, because several parameters could be mistaken for one another
   * if reordered.
   */
  public static MembersInjector<PreviewRouteFragment> create(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new PreviewRouteFragment_MembersInjector(mapSettingsRepositoryProvider, trackingStateMachineProvider, autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, droppedPinManagerProvider, searchResultManagerProvider, rideSessionManagerProvider, sharedPrefManagerProvider);
  }

  /**
   * Providers are called once per injection, in field order. Injecting again overwrites every
   * field with new provider results, and an exception midway leaves only the earlier fields
   * assigned.
   */
  @Override
  public void injectMembers(PreviewRouteFragment instance) {
    MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, droppedPinManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, searchResultManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, rideSessionManagerProvider.get());
    // This runs after the shared setters, so SharedPrefManager is the last field filled.
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
  }

  /**
   * Assigns the fragment's sharedPrefManager field directly. The field must stay non-private and
   * reachable from this package for this line to compile.
   */
  public static void injectSharedPrefManager(PreviewRouteFragment instance,
      SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }
}
