/*
 * Hilt module installed in the singleton component that supplies PlacesRemoteDataSource wherever
 * CustomPlacesApi is injected, so one binding serves the whole app.
 */
package se.talrolor.garraro.data.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.interfaces.CustomPlacesApi

@Module
@InstallIn(SingletonComponent::class)
abstract class PlacesModule {

    @Binds
    abstract fun bindCustomPlacesApi(placesDataSource: PlacesRemoteDataSource): CustomPlacesApi
}
