/*
 * Supplies KeyModule's name string. provide calls KeyModule.provide and fails on a null result,
 * and get delegates to provide. create returns one shared instance that a nested holder class
 * builds on first use.
 */
package se.talrolor.garraro.ui.roundtrip;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RoundTripGeneratorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
