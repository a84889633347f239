/*
 * Creates SearchResultBottomSheetViewModel instances for Dagger from a TripPlannerManager and a
 * SearchResultManager. get() resolves both stored providers, trip planner first, and passes them
 * to newInstance(), which calls the view model's constructor. Each call therefore yields a new
 * view model.
 */
package se.talrolor.garraro.ui.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;

public final class SearchResultBottomSheetViewModel_Factory implements Factory<SearchResultBottomSheetViewModel> {
  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  public SearchResultBottomSheetViewModel_Factory(
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider) {
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
  }

  /**
   * If the trip planner Provider throws, the search result Provider is never asked, because Java
   * evaluates arguments left to right.
   */
  @Override
  public SearchResultBottomSheetViewModel get() {
    return newInstance(tripPlannerManagerProvider.get(), searchResultManagerProvider.get());
  }

  public static SearchResultBottomSheetViewModel_Factory create(
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider) {
    return new SearchResultBottomSheetViewModel_Factory(tripPlannerManagerProvider, searchResultManagerProvider);
  }

  /**
   * Lets a caller that already holds both managers build the view model directly, with no Provider
   * involved.
   */
  public static SearchResultBottomSheetViewModel newInstance(
      TripPlannerManager tripPlannerManager, SearchResultManager searchResultManager) {
    return new SearchResultBottomSheetViewModel(tripPlannerManager, searchResultManager);
  }
}
