/*
 * Supplies the PreviewRouteViewModel key string to Dagger through one shared factory. provide
 * checks that the module's value is not null before returning it.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PreviewRouteViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder loads on the first create call, so the single instance is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
