/*
 * Implements a Dagger Factory that builds a LocationSearchDataSource from an AuthTokenManager and
 * a FirebaseRemoteConfigManager. Each get() asks both providers for a value and passes them to
 * newInstance, which calls the constructor. Whether managers are shared between data sources
 * depends on how the providers themselves are scoped.
 */
package se.talrolor.garraro.data.dataSources;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.AuthTokenManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationSearchDataSource_Factory implements Factory<LocationSearchDataSource> {
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public LocationSearchDataSource_Factory(Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public LocationSearchDataSource get() {
    // Queries the auth token provider before the remote config provider, and builds a new data
    // source on every call.
    return newInstance(authTokenManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static LocationSearchDataSource_Factory create(
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new LocationSearchDataSource_Factory(authTokenManagerProvider, remoteConfigManagerProvider);
  }

  // Lets callers that already hold both managers build the data source without going through
  // providers.
  public static LocationSearchDataSource newInstance(AuthTokenManager authTokenManager,
      FirebaseRemoteConfigManager remoteConfigManager) {
    return new LocationSearchDataSource(authTokenManager, remoteConfigManager);
  }
}
