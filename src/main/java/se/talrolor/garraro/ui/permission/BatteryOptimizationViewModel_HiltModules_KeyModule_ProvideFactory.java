/*
 * Exposes KeyModule.provide() as a Dagger Factory of String. A single shared, stateless factory
 * instance is handed out by create().
 */
package se.talrolor.garraro.ui.permission;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the @Provides method returns null, so a null key never
    // reaches the set.
    return Preconditions.checkNotNullFromProvides(BatteryOptimizationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating INSTANCE until create() first reads it. JVM class
   * initialisation then makes that one-time setup thread-safe.
   */
  private static final class InstanceHolder {
    private static final BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
