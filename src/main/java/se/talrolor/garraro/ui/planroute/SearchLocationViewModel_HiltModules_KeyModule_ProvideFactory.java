/*
 * Supplies the SearchLocationViewModel key string to Dagger by calling KeyModule.provide, and
 * shares a single stateless factory through a holder class.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if provide ever returns null.
    return Preconditions.checkNotNullFromProvides(SearchLocationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class loads, and builds INSTANCE, only on the first create() call. JVM class
     * initialization makes that single build thread-safe.
     */
    private static final SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
