/*
 * Lets Hilt inject the dependencies of a given PlanRouteFragment.
 */
package se.talrolor.garraro.ui.planroute;

public interface PlanRouteFragment_GeneratedInjector {
  void injectPlanRouteFragment(PlanRouteFragment planRouteFragment);
}
