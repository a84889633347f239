/*
 * Declares the method a Hilt component uses to inject SearchLocationFragment's fields.
 */
package se.talrolor.garraro.ui.planroute;

public interface SearchLocationFragment_GeneratedInjector {
  void injectSearchLocationFragment(SearchLocationFragment searchLocationFragment);
}
