/*
 * Supplies FilterRoutesViewModel's key. provide takes KeyModule.provide and fails on a null
 * result, and get simply delegates to provide. create returns a single instance that a nested
 * holder builds when first used.
 */
package se.talrolor.garraro.ui.routes;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FilterRoutesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
