/*
 * Declares how a ShareToFriendsFragment gets its injected members filled in.
 */
package se.talrolor.garraro.ui.shareroute;

public interface ShareToFriendsFragment_GeneratedInjector {
  void injectShareToFriendsFragment(ShareToFriendsFragment shareToFriendsFragment);
}
