/*
 * Declares the one call a component uses to inject PlannedRouteDetailFragment.
 */
package se.talrolor.garraro.ui.routes;

public interface PlannedRouteDetailFragment_GeneratedInjector {
  void injectPlannedRouteDetailFragment(PlannedRouteDetailFragment plannedRouteDetailFragment);
}
