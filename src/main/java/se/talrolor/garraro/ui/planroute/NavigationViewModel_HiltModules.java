/*
 * Registers NavigationViewModel with Hilt. BindsModule puts it into the ViewModel map keyed by its
 * class name, and KeyModule adds the same name to the key set. The two strings must match for the
 * view model to be found.
 */
package se.talrolor.garraro.ui.planroute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NavigationViewModel_HiltModules {
  private NavigationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.planroute.NavigationViewModel")
    public abstract ViewModel binds(NavigationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.talrolor.garraro.ui.planroute.NavigationViewModel";
    }
  }
}
