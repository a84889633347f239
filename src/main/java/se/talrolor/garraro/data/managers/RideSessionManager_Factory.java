/*
 * Produces RideSessionManager instances for the dependency injector from seven providers: an
 * Android Context, shared preferences, the public user repository, the tracking state machine,
 * remote config, a network monitor and a coroutine dispatcher. The providers are held untouched
 * until get(). get() resolves them in that order and passes the values to newInstance, which calls
 * the constructor. RideSessionManager is also a dependency of ExplorerModeManager,
 * RideSessionMapManager and TrackingService in this package. Whether those consumers see one
 * shared session manager therefore depends on how its provider is bound.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.repositories.PublicUserRepository;
import se.talrolor.garraro.data.services.NetworkMonitor;

public final class RideSessionManager_Factory implements Factory<RideSessionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<PublicUserRepository> publicUserRepositoryProvider;

  /**
   * TrackingService also receives a TrackingStateMachine through its members injector; whether
   * both get the same machine depends on the provider behind each.
   */
  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public RideSessionManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.publicUserRepositoryProvider = publicUserRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public RideSessionManager get() {
    // Each call triggers seven provider lookups and builds one new manager, so a single shared
    // session must come from caching or scoping outside this class.
    return newInstance(contextProvider.get(), sharedPrefManagerProvider.get(), publicUserRepositoryProvider.get(), trackingStateMachineProvider.get(), remoteConfigManagerProvider.get(), networkMonitorProvider.get(), dispatcherProvider.get());
  }

  public static RideSessionManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RideSessionManager_Factory(contextProvider, sharedPrefManagerProvider, publicUserRepositoryProvider, trackingStateMachineProvider, remoteConfigManagerProvider, networkMonitorProvider, dispatcherProvider);
  }

  /**
   * Bypasses the providers, for use where all seven dependencies are already constructed.
   */
  public static RideSessionManager newInstance(Context context,
      SharedPrefManager sharedPrefManager, PublicUserRepository publicUserRepository,
      TrackingStateMachine trackingStateMachine,
      FirebaseRemoteConfigManager remoteConfigManager, NetworkMonitor networkMonitor,
      CoroutineDispatcher dispatcher) {
    return new RideSessionManager(context, sharedPrefManager, publicUserRepository, trackingStateMachine, remoteConfigManager, networkMonitor, dispatcher);
  }
}
