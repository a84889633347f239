/*
 * Dagger factory that hands out the view-model key from KeyModule.provide. create() returns one
 * shared instance, built when InstanceHolder first loads, and provide() throws if the key comes
 * back null.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SelectHazardBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
