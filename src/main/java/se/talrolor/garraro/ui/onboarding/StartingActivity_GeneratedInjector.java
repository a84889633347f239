/*
 * Lets a Hilt component inject the fields of a StartingActivity.
 */
package se.talrolor.garraro.ui.onboarding;

public interface StartingActivity_GeneratedInjector {
  void injectStartingActivity(StartingActivity startingActivity);
}
