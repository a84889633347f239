/*
 * Creates DroppedPinViewModel objects from five collaborators: the trip planner, dropped pin,
 * navigation, route map and remote config managers. The constructor stores one Provider per
 * dependency. get() resolves all five and hands them to newInstance, which forwards them
 * positionally to the view model constructor. create() is a static shortcut to the constructor,
 * and newInstance can also be called directly with ready-made instances, bypassing the providers.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.NavigationManager;
import se.talrolor.garraro.data.managers.RouteMapManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;

public final class DroppedPinViewModel_Factory implements Factory<DroppedPinViewModel> {
  /**
   * Each field holds a provider, not a resolved manager, so constructing this factory does not
   * create any of the five dependencies.
   */
  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<RouteMapManager> routeMapManagerProvider;

  /**
   * The field is named remoteConfigManager here, while the navigation view model factory names the
   * same type firebaseRemoteConfigManager. Injection goes by type, so the name difference does not
   * matter.
   */
  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public DroppedPinViewModel_Factory(Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.routeMapManagerProvider = routeMapManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public DroppedPinViewModel get() {
    // Every call resolves each provider again, left to right in parameter order. If a provider
    // throws, construction stops before the view model exists and the later providers are not
    // asked.
    return newInstance(tripPlannerManagerProvider.get(), droppedPinManagerProvider.get(), navigationManagerProvider.get(), routeMapManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static DroppedPinViewModel_Factory create(
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new DroppedPinViewModel_Factory(tripPlannerManagerProvider, droppedPinManagerProvider, navigationManagerProvider, routeMapManagerProvider, remoteConfigManagerProvider);
  }

  /**
   * The argument order here must match the DroppedPinViewModel constructor exactly. Adding a
   * dependency means updating the field, both parameter lists, get() and this call together; two
   * parameters of the same type could otherwise be swapped silently.
   */
  public static DroppedPinViewModel newInstance(TripPlannerManager tripPlannerManager,
      DroppedPinManager droppedPinManager, NavigationManager navigationManager,
      RouteMapManager routeMapManager, FirebaseRemoteConfigManager remoteConfigManager) {
    return new DroppedPinViewModel(tripPlannerManager, droppedPinManager, navigationManager, routeMapManager, remoteConfigManager);
  }
}
