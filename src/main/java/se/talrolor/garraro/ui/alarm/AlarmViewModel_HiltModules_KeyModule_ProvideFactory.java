/*
 * Dagger factory for AlarmViewModel's key string: get and the static provide return
 * KeyModule.provide() after a non-null check, and create returns one shared instance that the
 * holder class creates on first use.
 */
package se.talrolor.garraro.ui.alarm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlarmViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AlarmViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AlarmViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AlarmViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
