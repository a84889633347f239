/*
 * Exposes KeyModule's DeleteAccountBottomSheetViewModel key as a Factory. get and the static
 * provide both return KeyModule.provide after checkNotNullFromProvides rejects null. create always
 * returns one instance, which InstanceHolder builds when it is first loaded.
 */
package se.talrolor.garraro.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DeleteAccountBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
