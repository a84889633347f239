/*
 * Dagger factory for CurrentUserViewModel's key string: get and the static provide return
 * KeyModule.provide() after a non-null check, and create always returns one shared instance made
 * by the holder class on first use.
 */
package se.talrolor.garraro.ui.common;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CurrentUserViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
