/*
 * Dagger factory for the view-model key string. get() delegates to the static provide(), which
 * calls KeyModule.provide() and rejects a null result. create() returns one shared instance held
 * in a nested holder class.
 */
package se.talrolor.garraro.ui.shareroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ShareRouteViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers building the single instance until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
