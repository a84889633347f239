/*
 * One method through which a Hilt component injects SearchResultFragment's fields.
 */
package se.talrolor.garraro.ui.planroute;

public interface SearchResultFragment_GeneratedInjector {
  void injectSearchResultFragment(SearchResultFragment searchResultFragment);
}
