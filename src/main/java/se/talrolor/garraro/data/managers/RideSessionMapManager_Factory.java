/*
 * Creates RideSessionMapManager instances for the injector from a Context, the RideSessionManager,
 * a MapStyleManager and three coroutine dispatchers. get() reads all six providers in field order
 * and forwards them to newInstance, which calls the constructor.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RideSessionMapManager_Factory implements Factory<RideSessionMapManager> {
  private final Provider<Context> contextProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<MapStyleManager> mapStyleManagerProvider;

  /**
   * The three dispatcher providers share one type, so only their position tells them apart.
   * Swapping any two in the constructor, create or newInstance still compiles but hands the
   * manager the wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * This second dispatcher is passed as the constructor's mainDispatcher at every call site in
   * this class.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * This third dispatcher is passed as the constructor's ioDispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RideSessionMapManager_Factory(Provider<Context> contextProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.mapStyleManagerProvider = mapStyleManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RideSessionMapManager get() {
    // Builds a new manager on every call; the three dispatchers are fetched separately and may be
    // the same object if their bindings resolve to one.
    return newInstance(contextProvider.get(), rideSessionManagerProvider.get(), mapStyleManagerProvider.get(), dispatcherProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
  }

  public static RideSessionMapManager_Factory create(Provider<Context> contextProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RideSessionMapManager_Factory(contextProvider, rideSessionManagerProvider, mapStyleManagerProvider, dispatcherProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  public static RideSessionMapManager newInstance(Context context,
      RideSessionManager rideSessionManager, MapStyleManager mapStyleManager,
      CoroutineDispatcher dispatcher, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher ioDispatcher) {
    return new RideSessionMapManager(context, rideSessionManager, mapStyleManager, dispatcher, mainDispatcher, ioDispatcher);
  }
}
