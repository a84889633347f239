/*
 * Declares the component call that injects a MapSettingsFragment's fields.
 */
package se.talrolor.garraro.ui.map;

public interface MapSettingsFragment_GeneratedInjector {
  void injectMapSettingsFragment(MapSettingsFragment mapSettingsFragment);
}
