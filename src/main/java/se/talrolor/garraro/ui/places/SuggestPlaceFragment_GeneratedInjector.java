/*
 * Injection entry point through which Hilt fills a SuggestPlaceFragment's dependencies.
 */
package se.talrolor.garraro.ui.places;

public interface SuggestPlaceFragment_GeneratedInjector {
  void injectSuggestPlaceFragment(SuggestPlaceFragment suggestPlaceFragment);
}
