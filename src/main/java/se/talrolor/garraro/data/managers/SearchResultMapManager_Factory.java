/*
 * Builds SearchResultMapManager instances for the dependency injector from a Context, a
 * MapStyleManager, the SearchResultManager and two coroutine dispatchers. The providers are stored
 * on creation and resolved only in get(), in field order. The resolved values then go to
 * newInstance and the constructor.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SearchResultMapManager_Factory implements Factory<SearchResultMapManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MapStyleManager> mapStyleManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  /**
   * Both dispatcher providers have the same type and are told apart only by position. The first
   * becomes the constructor's dispatcher and the second its mainDispatcher; reversing them still
   * compiles.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public SearchResultMapManager_Factory(Provider<Context> contextProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.mapStyleManagerProvider = mapStyleManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public SearchResultMapManager get() {
    // Returns a fresh manager per call; the SearchResultManager it receives is shared with
    // ExplorerModeManager and TripPlannerManager only if its provider returns one instance.
    return newInstance(contextProvider.get(), mapStyleManagerProvider.get(), searchResultManagerProvider.get(), dispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static SearchResultMapManager_Factory create(Provider<Context> contextProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new SearchResultMapManager_Factory(contextProvider, mapStyleManagerProvider, searchResultManagerProvider, dispatcherProvider, mainDispatcherProvider);
  }

  public static SearchResultMapManager newInstance(Context context,
      MapStyleManager mapStyleManager, SearchResultManager searchResultManager,
      CoroutineDispatcher dispatcher, CoroutineDispatcher mainDispatcher) {
    return new SearchResultMapManager(context, mapStyleManager, searchResultManager, dispatcher, mainDispatcher);
  }
}
