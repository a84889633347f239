/*
 * Declares the component call that injects a SearchResultBottomSheetFragment's fields.
 */
package se.talrolor.garraro.ui.map;

public interface SearchResultBottomSheetFragment_GeneratedInjector {
  void injectSearchResultBottomSheetFragment(SearchResultBottomSheetFragment searchResultBottomSheetFragment);
}
