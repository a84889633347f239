/*
 * Assembles a MapManager for the dependency injector from a Context, ten map-related managers and
 * an AuthTokenManager. The twelve providers are captured when the factory is made but are not
 * invoked then. get() invokes each one in field order and passes the results positionally to
 * newInstance, which simply calls the MapManager constructor. Every dependency has its own type,
 * so a misordered argument fails to compile instead of silently mixing values up. Callers that
 * already hold the objects can use newInstance and bypass the providers.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapManager_Factory implements Factory<MapManager> {
  /**
   * The Context comes from a provider like everything else, so which Context arrives is decided by
   * its binding, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SegmentsMapManager> segmentsMapManagerProvider;

  private final Provider<RouteMapManager> routeMapManagerProvider;

  private final Provider<PinMapManager> pinMapManagerProvider;

  private final Provider<HazardsMapManager> hazardsMapManagerProvider;

  private final Provider<TopographicMapManager> topographicMapManagerProvider;

  private final Provider<RainRadarMapManager> rainRadarMapManagerProvider;

  private final Provider<PlacesMapManager> placesMapManagerProvider;

  private final Provider<TrackingMapManager> trackingMapManagerProvider;

  private final Provider<SearchResultMapManager> searchResultMapManagerProvider;

  private final Provider<RideSessionMapManager> rideSessionMapManagerProvider;

  private final Provider<AuthTokenManager> authTokenManagerProvider;

  public MapManager_Factory(Provider<Context> contextProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<PinMapManager> pinMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<TopographicMapManager> topographicMapManagerProvider,
      Provider<RainRadarMapManager> rainRadarMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<SearchResultMapManager> searchResultMapManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider,
      Provider<AuthTokenManager> authTokenManagerProvider) {
    // The constructor only stores the providers and checks none of them; a null one fails only
    // later, when get() dereferences it.
    this.contextProvider = contextProvider;
    this.segmentsMapManagerProvider = segmentsMapManagerProvider;
    this.routeMapManagerProvider = routeMapManagerProvider;
    this.pinMapManagerProvider = pinMapManagerProvider;
    this.hazardsMapManagerProvider = hazardsMapManagerProvider;
    this.topographicMapManagerProvider = topographicMapManagerProvider;
    this.rainRadarMapManagerProvider = rainRadarMapManagerProvider;
    this.placesMapManagerProvider = placesMapManagerProvider;
    this.trackingMapManagerProvider = trackingMapManagerProvider;
    this.searchResultMapManagerProvider = searchResultMapManagerProvider;
    this.rideSessionMapManagerProvider = rideSessionMapManagerProvider;
    this.authTokenManagerProvider = authTokenManagerProvider;
  }

  @Override
  public MapManager get() {
    // Each call resolves all twelve dependencies afresh and returns a new MapManager; the ten
    // sub-managers are shared with other users only if their providers return shared instances.
    return newInstance(contextProvider.get(), segmentsMapManagerProvider.get(), routeMapManagerProvider.get(), pinMapManagerProvider.get(), hazardsMapManagerProvider.get(), topographicMapManagerProvider.get(), rainRadarMapManagerProvider.get(), placesMapManagerProvider.get(), trackingMapManagerProvider.get(), searchResultMapManagerProvider.get(), rideSessionMapManagerProvider.get(), authTokenManagerProvider.get());
  }

  /**
   * Static twin of the constructor, returning the same kind of factory from the same twelve
   * providers in the same order.
   */
  public static MapManager_Factory create(Provider<Context> contextProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<PinMapManager> pinMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<TopographicMapManager> topographicMapManagerProvider,
      Provider<RainRadarMapManager> rainRadarMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<SearchResultMapManager> searchResultMapManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider,
      Provider<AuthTokenManager> authTokenManagerProvider) {
    return new MapManager_Factory(contextProvider, segmentsMapManagerProvider, routeMapManagerProvider, pinMapManagerProvider, hazardsMapManagerProvider, topographicMapManagerProvider, rainRadarMapManagerProvider, placesMapManagerProvider, trackingMapManagerProvider, searchResultMapManagerProvider, rideSessionMapManagerProvider, authTokenManagerProvider);
  }

  /**
   * Direct construction path with no provider calls, for callers that already have every
   * dependency in hand; the argument order mirrors the MapManager constructor.
   */
  public static MapManager newInstance(Context context, SegmentsMapManager segmentsMapManager,
      RouteMapManager routeMapManager, PinMapManager pinMapManager,
      HazardsMapManager hazardsMapManager, TopographicMapManager topographicMapManager,
      RainRadarMapManager rainRadarMapManager, PlacesMapManager placesMapManager,
      TrackingMapManager trackingMapManager, SearchResultMapManager searchResultMapManager,
      RideSessionMapManager rideSessionMapManager, AuthTokenManager authTokenManager) {
    return new MapManager(context, segmentsMapManager, routeMapManager, pinMapManager, hazardsMapManager, topographicMapManager, rainRadarMapManager, placesMapManager, trackingMapManager, searchResultMapManager, rideSessionMapManager, authTokenManager);
  }
}
