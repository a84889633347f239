/*
 * Exposes KeyModule's class-name string to Dagger as a Factory. get and the static provide both
 * return it and fail if it is null. create hands out a single shared instance.
 */
package se.talrolor.garraro.ui.places;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditPlaceMapLocationViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder is initialized on the first create call, so the instance is built lazily and
   * exactly once.
   */
  private static final class InstanceHolder {
    private static final EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
