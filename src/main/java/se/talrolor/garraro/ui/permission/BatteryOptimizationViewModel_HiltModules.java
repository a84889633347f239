/*
 * Declares two Dagger modules that register BatteryOptimizationViewModel under its fully qualified
 * class name. BindsModule adds the view model to a String-keyed map of ViewModel, and KeyModule
 * adds the same string to a set of String.
 */
package se.talrolor.garraro.ui.permission;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BatteryOptimizationViewModel_HiltModules {
  /**
   * The private constructor keeps this outer class from being instantiated from outside. It only
   * groups the two nested modules.
   */
  private BatteryOptimizationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel")
    public abstract ViewModel binds(BatteryOptimizationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel";
    }
  }
}
