/*
 * Builds SearchResultViewModel instances for Dagger from four providers: search results, location
 * search, explorer mode and dropped pins. The stored providers are queried only when get() runs,
 * once each in field order. The values go to newInstance, which invokes the constructor, so each
 * get() yields a new view model.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.interfaces.LocationSearchApi;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.SearchResultManager;

public final class SearchResultViewModel_Factory implements Factory<SearchResultViewModel> {
  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<LocationSearchApi> locationSearchApiProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  public SearchResultViewModel_Factory(Provider<SearchResultManager> searchResultManagerProvider,
      Provider<LocationSearchApi> locationSearchApiProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider) {
    // No null checks are made. A null provider only fails, with a NullPointerException, once get()
    // dereferences it.
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.locationSearchApiProvider = locationSearchApiProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
  }

  @Override
  public SearchResultViewModel get() {
    // Positional arguments must follow the SearchResultViewModel constructor order. The four types
    // differ, so a mismatch is a compile error.
    return newInstance(searchResultManagerProvider.get(), locationSearchApiProvider.get(), explorerModeManagerProvider.get(), droppedPinManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, with the same four providers in the same
   * order.
   */
  public static SearchResultViewModel_Factory create(
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<LocationSearchApi> locationSearchApiProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider) {
    return new SearchResultViewModel_Factory(searchResultManagerProvider, locationSearchApiProvider, explorerModeManagerProvider, droppedPinManagerProvider);
  }

  /**
   * Lets code holding ready instances build the view model without providers. get() uses it too.
   */
  public static SearchResultViewModel newInstance(SearchResultManager searchResultManager,
      LocationSearchApi locationSearchApi, ExplorerModeManager explorerModeManager,
      DroppedPinManager droppedPinManager) {
    return new SearchResultViewModel(searchResultManager, locationSearchApi, explorerModeManager, droppedPinManager);
  }
}
