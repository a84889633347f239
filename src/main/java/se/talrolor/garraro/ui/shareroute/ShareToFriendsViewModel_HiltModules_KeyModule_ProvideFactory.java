/*
 * Dagger factory for the ShareToFriendsViewModel key string. get() and the static provide() both
 * return KeyModule.provide(), checked for null. create() always hands back one shared instance.
 */
package se.talrolor.garraro.ui.shareroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ShareToFriendsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder builds the single instance lazily, the first time create() reads it.
   */
  private static final class InstanceHolder {
    private static final ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
