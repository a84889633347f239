/*
 * Dagger factory for the key string KeyModule provides; get() calls the static provide(), which
 * throws if that string is null.
 */
package se.talrolor.garraro.ui.premium;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SubscriptionSaleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Lazy holder: the single instance is created when create() first loads this nested class.
   */
  private static final class InstanceHolder {
    private static final SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
