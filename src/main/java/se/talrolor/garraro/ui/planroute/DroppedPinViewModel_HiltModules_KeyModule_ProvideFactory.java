/*
 * Dagger factory that yields the view-model key string from KeyModule.provide and rejects a null
 * result; create hands out one shared instance.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DroppedPinViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder only when create first touches it, which builds the single
   * instance lazily.
   */
  private static final class InstanceHolder {
    private static final DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
