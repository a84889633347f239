/*
 * Dagger factory for ActivityFeedViewModel's key string: get and the static provide both return
 * KeyModule.provide() after a non-null check, and create always hands out one shared instance,
 * built by the holder class on first use.
 */
package se.talrolor.garraro.ui.activityfeed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ActivityFeedViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
