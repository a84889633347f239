/*
 * Creates NavigationViewModel objects from eleven dependencies covering navigation, hazard
 * warnings, tracking permission, map settings, audio playback, recentering, remote config,
 * explorer mode and ride sessions. The constructor stores one Provider per dependency. get()
 * resolves all eleven in a fixed order and passes them to newInstance, which forwards them
 * positionally to the NavigationViewModel constructor. create() wraps the constructor for wiring
 * code, and newInstance lets a caller supply ready instances without providers.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.managers.AudioPlaybackManager;
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.HazardWarningsManager;
import se.talrolor.garraro.data.managers.NavigationManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;

public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  /**
   * Each provider is held unresolved, so building this factory creates none of the eleven
   * dependencies.
   */
  private final Provider<NavigationManager> navigationManagerProvider;

  /**
   * Hazard warnings arrive as two separate dependencies, a repository and a manager, and the view
   * model receives both.
   */
  private final Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

  private final Provider<HazardWarningsManager> hazardWarningsManagerProvider;

  private final Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<AudioPlaybackManager> audioPlaybackManagerProvider;

  /**
   * The view model gets the recenter button state machine directly, while the navigation fragments
   * receive it by member injection. Whether both end up holding the same object depends on that
   * provider's scope.
   */
  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  /**
   * This is a timer manager type, distinct from the AutoRecenterTimerStateMachine that the
   * fragments are injected with.
   */
  private final Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  /**
   * RideSessionManager is also injected into both fragments, so the view model and the fragments
   * can share one only if its provider is scoped.
   */
  private final Provider<RideSessionManager> rideSessionManagerProvider;

  public NavigationViewModel_Factory(Provider<NavigationManager> navigationManagerProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<AudioPlaybackManager> audioPlaybackManagerProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.hazardWarningsRepositoryProvider = hazardWarningsRepositoryProvider;
    this.hazardWarningsManagerProvider = hazardWarningsManagerProvider;
    this.trackingPermissionRepositoryProvider = trackingPermissionRepositoryProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.audioPlaybackManagerProvider = audioPlaybackManagerProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.autoRecenterTimerManagerProvider = autoRecenterTimerManagerProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
  }

  @Override
  public NavigationViewModel get() {
    // All eleven providers are called on every get(), left to right in parameter order. A failure
    // in any provider stops construction before the view model is created.
    return newInstance(navigationManagerProvider.get(), hazardWarningsRepositoryProvider.get(), hazardWarningsManagerProvider.get(), trackingPermissionRepositoryProvider.get(), mapSettingsRepositoryProvider.get(), audioPlaybackManagerProvider.get(), recenterButtonUIStateMachineProvider.get(), autoRecenterTimerManagerProvider.get(), firebaseRemoteConfigManagerProvider.get(), explorerModeManagerProvider.get(), rideSessionManagerProvider.get());
  }

  /**
   * This static entry point does nothing but call the constructor. It keeps callers from depending
   * on the constructor's signature directly.
   */
  public static NavigationViewModel_Factory create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<AudioPlaybackManager> audioPlaybackManagerProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    return new NavigationViewModel_Factory(navigationManagerProvider, hazardWarningsRepositoryProvider, hazardWarningsManagerProvider, trackingPermissionRepositoryProvider, mapSettingsRepositoryProvider, audioPlaybackManagerProvider, recenterButtonUIStateMachineProvider, autoRecenterTimerManagerProvider, firebaseRemoteConfigManagerProvider, explorerModeManagerProvider, rideSessionManagerProvider);
  }

  /**
   * Parameters must keep the NavigationViewModel constructor's order exactly. Adding or removing a
   * dependency means updating the field, both parameter lists, get() and this call in step.
   */
  public static NavigationViewModel newInstance(NavigationManager navigationManager,
      HazardWarningsRepository hazardWarningsRepository,
      HazardWarningsManager hazardWarningsManager,
      TrackingPermissionRepository trackingPermissionRepository,
      MapSettingsRepository mapSettingsRepository, AudioPlaybackManager audioPlaybackManager,
      RecenterButtonUIStateMachine recenterButtonUIStateMachine,
      AutoRecenterTimerManager autoRecenterTimerManager,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager,
      ExplorerModeManager explorerModeManager, RideSessionManager rideSessionManager) {
    return new NavigationViewModel(navigationManager, hazardWarningsRepository, hazardWarningsManager, trackingPermissionRepository, mapSettingsRepository, audioPlaybackManager, recenterButtonUIStateMachine, autoRecenterTimerManager, firebaseRemoteConfigManager, explorerModeManager, rideSessionManager);
  }
}
