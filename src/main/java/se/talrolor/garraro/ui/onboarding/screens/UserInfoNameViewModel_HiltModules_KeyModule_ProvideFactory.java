/*
 * Exposes KeyModule's class-name string to Dagger as a Factory. get and the static provide both
 * return it and fail if it is null. create returns one shared instance.
 */
package se.talrolor.garraro.ui.onboarding.screens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(UserInfoNameViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is loaded on the first create call, so the single instance is made lazily and
   * only once.
   */
  private static final class InstanceHolder {
    private static final UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
