/*
 * Dagger factory for the key string KeyModule provides; get() delegates to the static provide(),
 * which rejects a null result.
 */
package se.talrolor.garraro.ui.premium;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PremiumCancelViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialization-on-demand holder: INSTANCE is created once, when create() first touches this
   * class.
   */
  private static final class InstanceHolder {
    private static final PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
