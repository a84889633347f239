/*
 * Cast target for the fragment component in Hilt_ShareRouteFragment.inject().
 */
package se.talrolor.garraro.ui.shareroute;

public interface ShareRouteFragment_GeneratedInjector {
  void injectShareRouteFragment(ShareRouteFragment shareRouteFragment);
}
