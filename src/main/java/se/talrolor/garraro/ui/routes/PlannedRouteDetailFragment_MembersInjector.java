/*
 * Fills PlannedRouteDetailFragment's two injected fields, the route requester service and
 * customRoutingApi, from two providers kept since construction. injectMembers asks each provider
 * for a value at call time and hands it to a static setter. A caller can also use either setter
 * alone to set one field.
 */
package se.talrolor.garraro.ui.routes;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource;
import se.talrolor.garraro.data.services.MapboxRouteRequesterService;

public final class PlannedRouteDetailFragment_MembersInjector implements MembersInjector<PlannedRouteDetailFragment> {
  private final Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider;

  private final Provider<CustomRoutingDataSource> customRoutingApiProvider;

  public PlannedRouteDetailFragment_MembersInjector(
      Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider,
      Provider<CustomRoutingDataSource> customRoutingApiProvider) {
    this.mapboxRouteRequesterServiceProvider = mapboxRouteRequesterServiceProvider;
    this.customRoutingApiProvider = customRoutingApiProvider;
  }

  public static MembersInjector<PlannedRouteDetailFragment> create(
      Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider,
      Provider<CustomRoutingDataSource> customRoutingApiProvider) {
    return new PlannedRouteDetailFragment_MembersInjector(mapboxRouteRequesterServiceProvider, customRoutingApiProvider);
  }

  @Override
  public void injectMembers(PlannedRouteDetailFragment instance) {
    // The route requester service is set before customRoutingApi. Each get runs on every
    // injectMembers call, so whether the fragment shares an instance depends on how the provider
    // is scoped, not on anything kept here.
    injectMapboxRouteRequesterService(instance, mapboxRouteRequesterServiceProvider.get());
    injectCustomRoutingApi(instance, customRoutingApiProvider.get());
  }

  /**
   * A plain field write, so the field must be reachable from this package; the value is stored
   * exactly as given.
   */
  public static void injectMapboxRouteRequesterService(PlannedRouteDetailFragment instance, MapboxRouteRequesterService mapboxRouteRequesterService) {
    instance.mapboxRouteRequesterService = mapboxRouteRequesterService;
  }

  public static void injectCustomRoutingApi(PlannedRouteDetailFragment instance, CustomRoutingDataSource customRoutingApi) {
    instance.customRoutingApi = customRoutingApi;
  }
}
