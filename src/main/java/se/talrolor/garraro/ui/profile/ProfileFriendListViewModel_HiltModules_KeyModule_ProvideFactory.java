/*
 * Dagger factory for KeyModule's key string: get() and provide() return it after a non-null check
 * on the provides method.
 */
package se.talrolor.garraro.ui.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ProfileFriendListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialization-on-demand holder: INSTANCE exists once, created when create() first touches
   * this class.
   */
  private static final class InstanceHolder {
    private static final ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
