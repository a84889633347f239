/*
 * Wraps KeyModule.provide() for SearchResultBottomSheetViewModel as a Dagger Factory. It throws a
 * NullPointerException if the string is null. create() always returns the single instance held by
 * InstanceHolder.
 */
package se.talrolor.garraro.ui.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SearchResultBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialized lazily on the first create() call. JVM class initialization ensures only one
   * instance is built.
   */
  private static final class InstanceHolder {
    private static final SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
