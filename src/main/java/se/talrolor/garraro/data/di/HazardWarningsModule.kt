/*
 * Binds CustomHazardsApi to HazardWarningsRemoteDataSource, so code that asks for the interface
 * gets the remote source, which builds a client per call.
 */
package se.talrolor.garraro.data.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource
import se.talrolor.garraro.data.interfaces.CustomHazardsApi

@Module
@InstallIn(SingletonComponent::class)
abstract class HazardWarningsModule {

    @Binds
    abstract fun bindCustomHazardsApi(hazardWarningsRemoteDataSource: HazardWarningsRemoteDataSource): CustomHazardsApi
}
