/*
 * Registers FirestoreViewModel with Dagger. BindsModule puts the injected instance into a
 * ViewModel map keyed by the class's full name, and KeyModule adds that same name to a string set.
 * Both modules spell out the key as the same literal, so it has to change in both places together.
 */
package se.talrolor.garraro.data.utils;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FirestoreViewModel_HiltModules {
  private FirestoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the map under the class-name key.
     */
    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.data.utils.FirestoreViewModel")
    public abstract ViewModel binds(FirestoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.talrolor.garraro.data.utils.FirestoreViewModel";
    }
  }
}
