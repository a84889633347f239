/*
 * Dagger factory for the string that KeyModule provides. Both get and provide return the
 * class-name key, checked not to be null. create hands out one shared instance, which
 * InstanceHolder creates when it is first used.
 */
package se.talrolor.garraro.data.utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirestoreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FirestoreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FirestoreViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FirestoreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FirestoreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
