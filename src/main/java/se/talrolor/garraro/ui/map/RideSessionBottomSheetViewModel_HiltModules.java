/*
 * Registers RideSessionBottomSheetViewModel with Hilt's view model support through two Dagger
 * modules. One binds the view model into a ViewModel map; the other adds its key to a string set.
 */
package se.talrolor.garraro.ui.map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RideSessionBottomSheetViewModel_HiltModules {
  private RideSessionBottomSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string that KeyModule returns are both the class's fully qualified
     * name. A class or package rename has to change both.
     */
    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel")
    public abstract ViewModel binds(RideSessionBottomSheetViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel";
    }
  }
}
