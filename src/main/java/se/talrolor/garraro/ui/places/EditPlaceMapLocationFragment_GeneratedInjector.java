/*
 * A component implementing this interface injects the given EditPlaceMapLocationFragment's
 * dependencies.
 */
package se.talrolor.garraro.ui.places;

public interface EditPlaceMapLocationFragment_GeneratedInjector {
  void injectEditPlaceMapLocationFragment(EditPlaceMapLocationFragment editPlaceMapLocationFragment);
}
