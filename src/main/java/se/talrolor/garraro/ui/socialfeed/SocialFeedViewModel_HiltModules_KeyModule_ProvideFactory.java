/*
 * Exposes KeyModule.provide through Dagger's Factory interface. Both get and the static provide
 * call it and reject a null result through checkNotNullFromProvides, and create returns one shared
 * instance.
 */
package se.talrolor.garraro.ui.socialfeed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SocialFeedViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM builds INSTANCE once, on the first call to create that reaches this holder class.
   */
  private static final class InstanceHolder {
    private static final SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
