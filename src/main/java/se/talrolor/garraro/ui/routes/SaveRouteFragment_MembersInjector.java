/*
 * Fills SaveRouteFragment's sharedPrefManager from a provider kept since construction.
 * injectMembers asks the provider again on each call and writes the value through the static
 * setter, which can also be used alone.
 */
package se.talrolor.garraro.ui.routes;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;

public final class SaveRouteFragment_MembersInjector implements MembersInjector<SaveRouteFragment> {
  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public SaveRouteFragment_MembersInjector(
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  public static MembersInjector<SaveRouteFragment> create(
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new SaveRouteFragment_MembersInjector(sharedPrefManagerProvider);
  }

  @Override
  public void injectMembers(SaveRouteFragment instance) {
    // The value is fetched at call time, so the provider's scope decides whether instances are
    // shared.
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
  }

  public static void injectSharedPrefManager(SaveRouteFragment instance, SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }
}
