/*
 * Hilt module installed in the singleton component that supplies LocationSearchDataSource wherever
 * LocationSearchApi is injected, so one binding serves the whole app.
 */
package se.talrolor.garraro.data.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource
import se.talrolor.garraro.data.interfaces.LocationSearchApi

@Module
@InstallIn(SingletonComponent::class)
abstract class LocationSearchModule {

    @Binds
    abstract fun bindLocationSearchApi(locationSearchDataSource: LocationSearchDataSource): LocationSearchApi
}
