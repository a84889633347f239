/*
 * Lets a Hilt component inject the fields of a LandingFragment.
 */
package se.talrolor.garraro.ui.onboarding;

public interface LandingFragment_GeneratedInjector {
  void injectLandingFragment(LandingFragment landingFragment);
}
