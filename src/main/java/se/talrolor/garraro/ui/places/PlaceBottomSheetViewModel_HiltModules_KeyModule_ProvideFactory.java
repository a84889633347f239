/*
 * Dagger factory for KeyModule's key string. get and the static provide both return it after a
 * not-null check.
 */
package se.talrolor.garraro.ui.places;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the single instance from InstanceHolder, which is built on first use.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PlaceBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
