/*
 * Gathers the segments and places repositories into one list of explorer marker sources, segments
 * first, built once for the singleton component.
 */
package se.talrolor.garraro.data.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository

@Module
@InstallIn(SingletonComponent::class)
object ExplorerPoiModule {

    @Singleton
    @Provides
    fun provideExplorerPoiProviders(
        segmentsRepository: SegmentsRepository,
        placesRepository: PlacesRepository,
    ): List<ExplorerPoiProvider> = listOf(segmentsRepository, placesRepository)
}
