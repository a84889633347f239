/*
 * Declares the single call that injects an AllUsersFragment's members.
 */
package se.talrolor.garraro.ui.friends;

public interface AllUsersFragment_GeneratedInjector {
  void injectAllUsersFragment(AllUsersFragment allUsersFragment);
}
