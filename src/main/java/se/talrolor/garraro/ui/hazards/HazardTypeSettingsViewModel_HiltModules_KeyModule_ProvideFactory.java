/*
 * Dagger factory that hands out the HazardTypeSettingsViewModel key from KeyModule, through one
 * shared instance.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the provider method returns null, which this constant string never does.
    return Preconditions.checkNotNullFromProvides(HazardTypeSettingsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class defers creating the single instance until create() first runs.
   */
  private static final class InstanceHolder {
    private static final HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
