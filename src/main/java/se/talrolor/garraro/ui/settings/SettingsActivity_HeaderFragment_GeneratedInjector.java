/*
 * Cast target for the fragment component in Hilt_SettingsActivity_HeaderFragment.inject().
 */
package se.talrolor.garraro.ui.settings;

public interface SettingsActivity_HeaderFragment_GeneratedInjector {
  void injectSettingsActivity_HeaderFragment(SettingsActivity.HeaderFragment headerFragment);
}
