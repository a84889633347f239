/*
 * Cast target for the activity component in Hilt_SettingsActivity.inject().
 */
package se.talrolor.garraro.ui.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
