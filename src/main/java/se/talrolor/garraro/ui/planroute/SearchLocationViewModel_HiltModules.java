/*
 * Registers SearchLocationViewModel with Hilt through two Dagger modules. BindsModule puts the
 * view model into a ViewModel map under its class name, and KeyModule adds that same name to a set
 * of keys.
 */
package se.talrolor.garraro.ui.planroute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchLocationViewModel_HiltModules {
  private SearchLocationViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.planroute.SearchLocationViewModel")
    public abstract ViewModel binds(SearchLocationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must match the StringKey on binds exactly, or the set holds a key that names no map
      // entry.
      return "se.talrolor.garraro.ui.planroute.SearchLocationViewModel";
    }
  }
}
