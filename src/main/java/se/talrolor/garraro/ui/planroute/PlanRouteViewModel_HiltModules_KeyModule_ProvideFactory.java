/*
 * Supplies the PlanRouteViewModel key string to Dagger through one shared factory. provide checks
 * that the module's value is not null before returning it.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PlanRouteViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder loads on the first create call, so the single instance is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
