/*
 * Exposes KeyModule's SaveRouteViewModel key as a Factory; get and the static provide both return
 * KeyModule.provide and reject null through checkNotNullFromProvides. create always returns the
 * single instance held lazily in InstanceHolder.
 */
package se.talrolor.garraro.ui.routes;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SaveRouteViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
