/*
 * Produces TripPlannerManager instances for the dependency injector from a Context, the trip
 * planner repository, shared preferences, the SearchResultManager and a coroutine dispatcher. The
 * five providers are kept unresolved until get(). get() reads them in field order and hands the
 * values to newInstance for construction. TripPlannerManager is in turn the sole input of
 * DroppedPinManager_Factory.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.repositories.TripPlannerRepository;

public final class TripPlannerManager_Factory implements Factory<TripPlannerManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TripPlannerRepository> tripPlannerRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public TripPlannerManager_Factory(Provider<Context> contextProvider,
      Provider<TripPlannerRepository> tripPlannerRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.tripPlannerRepositoryProvider = tripPlannerRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TripPlannerManager get() {
    // Each call builds a new manager with freshly fetched dependencies; reuse across callers
    // depends entirely on how the surrounding graph binds this type.
    return newInstance(contextProvider.get(), tripPlannerRepositoryProvider.get(), sharedPrefManagerProvider.get(), searchResultManagerProvider.get(), dispatcherProvider.get());
  }

  public static TripPlannerManager_Factory create(Provider<Context> contextProvider,
      Provider<TripPlannerRepository> tripPlannerRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new TripPlannerManager_Factory(contextProvider, tripPlannerRepositoryProvider, sharedPrefManagerProvider, searchResultManagerProvider, dispatcherProvider);
  }

  /**
   * Constructs directly without any provider; the argument order matches the TripPlannerManager
   * constructor.
   */
  public static TripPlannerManager newInstance(Context context,
      TripPlannerRepository tripPlannerRepository, SharedPrefManager sharedPrefManager,
      SearchResultManager searchResultManager, CoroutineDispatcher dispatcher) {
    return new TripPlannerManager(context, tripPlannerRepository, sharedPrefManager, searchResultManager, dispatcher);
  }
}
