/*
 * Fills the injected fields of a NavigationFragment after the fragment already exists. Nine
 * providers are stored. injectMembers resolves each one and writes its value into the fragment.
 * The first seven go through the static setters of MapCommunicatingFragment_MembersInjector, which
 * accepts this fragment, so PreviewRouteFragment's injector reuses the same setters. The last two,
 * CurrentRideRepository and SharedPrefManager, are set by this class's own static setters.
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
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.ui.map.MapCommunicatingFragment_MembersInjector;

public final class NavigationFragment_MembersInjector implements MembersInjector<NavigationFragment> {
  /**
   * There is one provider per injected field. Declaration order follows the constructor parameters
   * and the order of the writes in injectMembers.
   */
  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  /**
   * This provider has no counterpart in PreviewRouteFragment's injector, so CurrentRideRepository
   * is a navigation-only dependency.
   */
  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public NavigationFragment_MembersInjector(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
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
   * The injector is returned typed as MembersInjector, so callers depend only on injectMembers and
   * not on the concrete class.
   */
  public static MembersInjector<NavigationFragment> create(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new NavigationFragment_MembersInjector(mapSettingsRepositoryProvider, trackingStateMachineProvider, autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, droppedPinManagerProvider, searchResultManagerProvider, rideSessionManagerProvider, currentRideRepositoryProvider, sharedPrefManagerProvider);
  }

  /**
   * Shared setters run first, then the fragment-specific ones. Each provider is asked once per
   * call, so injecting the same fragment twice overwrites all nine fields with whatever the
   * providers return on the second call. A provider that throws leaves the fragment partly
   * injected, with only the earlier fields set.
   */
  @Override
  public void injectMembers(NavigationFragment instance) {
    MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, droppedPinManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, searchResultManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, rideSessionManagerProvider.get());
    // These two fields belong to NavigationFragment itself rather than to the shared setters, so
    // they are written through the static methods below.
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
  }

  /**
   * Writes straight into the fragment's currentRideRepository field. That field must stay
   * non-private and visible from this package, or this assignment stops compiling.
   */
  public static void injectCurrentRideRepository(NavigationFragment instance,
      CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  /**
   * Same direct write for sharedPrefManager. PreviewRouteFragment's injector has an identical
   * setter for its own field of that name.
   */
  public static void injectSharedPrefManager(NavigationFragment instance,
      SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }
}
