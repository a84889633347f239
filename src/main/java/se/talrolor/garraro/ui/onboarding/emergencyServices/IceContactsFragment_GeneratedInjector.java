/*
 * A component implementing this interface injects the given IceContactsFragment's dependencies.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices;

public interface IceContactsFragment_GeneratedInjector {
  void injectIceContactsFragment(IceContactsFragment iceContactsFragment);
}
