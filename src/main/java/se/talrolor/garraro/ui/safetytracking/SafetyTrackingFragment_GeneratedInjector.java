/*
 * Declares the one call a component uses to inject SafetyTrackingFragment.
 */
package se.talrolor.garraro.ui.safetytracking;

public interface SafetyTrackingFragment_GeneratedInjector {
  void injectSafetyTrackingFragment(SafetyTrackingFragment safetyTrackingFragment);
}
