/*
 * Declares the one call a component uses to inject SaveRouteFragment.
 */
package se.talrolor.garraro.ui.routes;

public interface SaveRouteFragment_GeneratedInjector {
  void injectSaveRouteFragment(SaveRouteFragment saveRouteFragment);
}
