/*
 * Hilt_HazardTypeSettingsFragment casts its component to this to inject the fragment.
 */
package se.talrolor.garraro.ui.hazards;

public interface HazardTypeSettingsFragment_GeneratedInjector {
  void injectHazardTypeSettingsFragment(HazardTypeSettingsFragment hazardTypeSettingsFragment);
}
