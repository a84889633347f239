/*
 * Lets a Hilt component inject the fields of an OnboardingFragment.
 */
package se.talrolor.garraro.ui.onboarding;

public interface OnboardingFragment_GeneratedInjector {
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
