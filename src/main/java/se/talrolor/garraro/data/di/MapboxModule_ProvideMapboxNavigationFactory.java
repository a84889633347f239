/*
 * Creates MapboxNavigation from context and shared-preferences providers by calling MapboxModule,
 * and throws if the result is null.
 */
package se.talrolor.garraro.data.di;

import android.content.Context;

import com.mapbox.navigation.core.MapboxNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;

public final class MapboxModule_ProvideMapboxNavigationFactory implements Factory<MapboxNavigation> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  /**
   * Holds providers rather than values, so the distance preference is read only when get runs.
   */
  public MapboxModule_ProvideMapboxNavigationFactory(Provider<Context> contextProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public MapboxNavigation get() {
    // Each get resolves both providers and calls the module again to build a new navigation
    // object, with no caching in this class.
    return provideMapboxNavigation(contextProvider.get(), sharedPrefManagerProvider.get());
  }

  public static MapboxModule_ProvideMapboxNavigationFactory create(
      Provider<Context> contextProvider, Provider<SharedPrefManager> sharedPrefManagerProvider) {
    // Makes a new factory on each call, because it holds the providers passed in.
    return new MapboxModule_ProvideMapboxNavigationFactory(contextProvider, sharedPrefManagerProvider);
  }

  public static MapboxNavigation provideMapboxNavigation(Context context,
      SharedPrefManager sharedPrefManager) {
    return Preconditions.checkNotNullFromProvides(MapboxModule.INSTANCE.provideMapboxNavigation(context, sharedPrefManager));
  }
}
