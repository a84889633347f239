/*
 * Builds SearchLocationViewModel instances for Dagger from eight providers, one for each
 * constructor argument. The constructor and create only keep the providers. Later, get() asks each
 * provider for a value in field order and passes the eight results to newInstance, which runs the
 * view model constructor. Every get() call produces a new view model, and whether the dependencies
 * inside it are shared depends on the providers.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.interfaces.LocationSearchApi;
import se.talrolor.garraro.data.managers.NavigationManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.CurrentUserRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;

public final class SearchLocationViewModel_Factory implements Factory<SearchLocationViewModel> {
  /**
   * The fields hold providers, not values, so each dependency is fetched again on every get() call
   * rather than once when the factory is built.
   */
  private final Provider<CurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<LocationSearchApi> locationSearchApiProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<SegmentsRepository> segmentsRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  public SearchLocationViewModel_Factory(
      Provider<CurrentUserRepository> currentUserRepositoryProvider,
      Provider<LocationSearchApi> locationSearchApiProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider) {
    // The providers are stored without null checks. A null one only fails, with a
    // NullPointerException, when get() calls it.
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.locationSearchApiProvider = locationSearchApiProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.segmentsRepositoryProvider = segmentsRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
  }

  @Override
  public SearchLocationViewModel get() {
    // Eight values are fetched in field order and passed by position. Every parameter type
    // differs, so a mismatch with the SearchLocationViewModel constructor shows up as a compile
    // error rather than a wrong wiring.
    return newInstance(currentUserRepositoryProvider.get(), locationSearchApiProvider.get(), placesRepositoryProvider.get(), segmentsRepositoryProvider.get(), sharedPrefManagerProvider.get(), mapSettingsRepositoryProvider.get(), navigationManagerProvider.get(), tripPlannerManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same eight providers in the same
   * order.
   */
  public static SearchLocationViewModel_Factory create(
      Provider<CurrentUserRepository> currentUserRepositoryProvider,
      Provider<LocationSearchApi> locationSearchApiProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider) {
    return new SearchLocationViewModel_Factory(currentUserRepositoryProvider, locationSearchApiProvider, placesRepositoryProvider, segmentsRepositoryProvider, sharedPrefManagerProvider, mapSettingsRepositoryProvider, navigationManagerProvider, tripPlannerManagerProvider);
  }

  /**
   * Lets code that already holds instances build the view model without providers. get() also goes
   * through here, so construction lives in one place.
   */
  public static SearchLocationViewModel newInstance(
      CurrentUserRepository currentUserRepository, LocationSearchApi locationSearchApi,
      PlacesRepository placesRepository, SegmentsRepository segmentsRepository,
      SharedPrefManager sharedPrefManager, MapSettingsRepository mapSettingsRepository,
      NavigationManager navigationManager, TripPlannerManager tripPlannerManager) {
    return new SearchLocationViewModel(currentUserRepository, locationSearchApi, placesRepository, segmentsRepository, sharedPrefManager, mapSettingsRepository, navigationManager, tripPlannerManager);
  }
}
