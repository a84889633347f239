/*
 * Hands out SearchResultManager objects built around a single CoroutineDispatcher, which get()
 * obtains from its provider on every call before constructing a new manager.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SearchResultManager_Factory implements Factory<SearchResultManager> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SearchResultManager_Factory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SearchResultManager get() {
    return newInstance(dispatcherProvider.get());
  }

  public static SearchResultManager_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SearchResultManager_Factory(dispatcherProvider);
  }

  /**
   * Direct construction for callers that already have a dispatcher; no provider is consulted.
   */
  public static SearchResultManager newInstance(CoroutineDispatcher dispatcher) {
    return new SearchResultManager(dispatcher);
  }
}
