/*
 * Supplies ExplorerModeManager instances to the dependency injector. The factory keeps six
 * providers captured at creation, and only get() reads them. It reads them one after another in
 * constructor order and hands the results to newInstance, which calls the constructor. The public
 * constructor and create are two interchangeable ways to capture the providers. Callers that
 * already hold the dependencies can use newInstance and skip the providers.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.di.ExplorerPoiProvider;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class ExplorerModeManager_Factory implements Factory<ExplorerModeManager> {
  /**
   * Yields the whole list of POI providers in one call; the list's contents and order are whatever
   * the bound provider returns.
   */
  private final Provider<List<ExplorerPoiProvider>> providersProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ExplorerModeManager_Factory(Provider<List<ExplorerPoiProvider>> providersProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Providers are stored, not invoked, so nothing is resolved until get() runs; a null provider
    // would only surface as a NullPointerException at that point.
    this.providersProvider = providersProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ExplorerModeManager get() {
    // Every call fetches from all six providers and builds a new manager; whether the dependencies
    // are shared with other objects depends on what each provider returns.
    return newInstance(providersProvider.get(), remoteConfigManagerProvider.get(), mapSettingsRepositoryProvider.get(), searchResultManagerProvider.get(), rideSessionManagerProvider.get(), dispatcherProvider.get());
  }

  public static ExplorerModeManager_Factory create(
      Provider<List<ExplorerPoiProvider>> providersProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ExplorerModeManager_Factory(providersProvider, remoteConfigManagerProvider, mapSettingsRepositoryProvider, searchResultManagerProvider, rideSessionManagerProvider, dispatcherProvider);
  }

  /**
   * Argument order here must match the ExplorerModeManager constructor exactly, since get()
   * forwards its values positionally.
   */
  public static ExplorerModeManager newInstance(List<ExplorerPoiProvider> providers,
      FirebaseRemoteConfigManager remoteConfigManager,
      MapSettingsRepository mapSettingsRepository, SearchResultManager searchResultManager,
      RideSessionManager rideSessionManager, CoroutineDispatcher dispatcher) {
    return new ExplorerModeManager(providers, remoteConfigManager, mapSettingsRepository, searchResultManager, rideSessionManager, dispatcher);
  }
}
