/*
 * Declares one method that takes a PlaceHazardFragment to have its members injected.
 */
package se.talrolor.garraro.ui.hazards;

public interface PlaceHazardFragment_GeneratedInjector {
  void injectPlaceHazardFragment(PlaceHazardFragment placeHazardFragment);
}
