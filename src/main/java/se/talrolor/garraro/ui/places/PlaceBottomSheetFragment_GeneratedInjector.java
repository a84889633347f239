/*
 * Injection entry point through which Hilt fills a PlaceBottomSheetFragment's dependencies.
 */
package se.talrolor.garraro.ui.places;

public interface PlaceBottomSheetFragment_GeneratedInjector {
  void injectPlaceBottomSheetFragment(PlaceBottomSheetFragment placeBottomSheetFragment);
}
