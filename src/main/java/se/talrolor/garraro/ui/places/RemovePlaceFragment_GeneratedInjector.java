/*
 * Injection entry point through which Hilt fills a RemovePlaceFragment's dependencies.
 */
package se.talrolor.garraro.ui.places;

public interface RemovePlaceFragment_GeneratedInjector {
  void injectRemovePlaceFragment(RemovePlaceFragment removePlaceFragment);
}
