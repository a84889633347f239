/*
 * Builds the list of explorer marker sources from two repository providers. Each get asks both
 * providers for their repository and passes them, segments first, to the module's method, whose
 * result must not be null.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;

public final class ExplorerPoiModule_ProvideExplorerPoiProvidersFactory implements Factory<List<ExplorerPoiProvider>> {
  private final Provider<SegmentsRepository> segmentsRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  /**
   * Keeps providers rather than repositories, so no repository is obtained until get is called.
   */
  public ExplorerPoiModule_ProvideExplorerPoiProvidersFactory(
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider) {
    this.segmentsRepositoryProvider = segmentsRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
  }

  @Override
  public List<ExplorerPoiProvider> get() {
    return provideExplorerPoiProviders(segmentsRepositoryProvider.get(), placesRepositoryProvider.get());
  }

  public static ExplorerPoiModule_ProvideExplorerPoiProvidersFactory create(
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider) {
    // Unlike the dispatcher factories, each call makes a new factory, because it carries its own
    // providers.
    return new ExplorerPoiModule_ProvideExplorerPoiProvidersFactory(segmentsRepositoryProvider, placesRepositoryProvider);
  }

  public static List<ExplorerPoiProvider> provideExplorerPoiProviders(
      SegmentsRepository segmentsRepository, PlacesRepository placesRepository) {
    // Static, so the list can be built directly from two repositories without a factory.
    return Preconditions.checkNotNullFromProvides(ExplorerPoiModule.INSTANCE.provideExplorerPoiProviders(segmentsRepository, placesRepository));
  }
}
