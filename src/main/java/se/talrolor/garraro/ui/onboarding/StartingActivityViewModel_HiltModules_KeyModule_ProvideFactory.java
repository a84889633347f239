/*
 * Supplies StartingActivityViewModel's key string to Dagger. get delegates to the static provide,
 * which checks that KeyModule.provide() did not return null. create always returns the single
 * instance kept in InstanceHolder.
 */
package se.talrolor.garraro.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StartingActivityViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
