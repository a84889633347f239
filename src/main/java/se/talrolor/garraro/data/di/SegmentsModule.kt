/*
 * Binds CustomSegmentsApi to SegmentsRemoteDataSource, so injecting the interface supplies that
 * remote source.
 */
package se.talrolor.garraro.data.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.interfaces.CustomSegmentsApi

@Module
@InstallIn(SingletonComponent::class)
abstract class SegmentsModule {

    @Binds
    abstract fun bindCustomSegmentsApi(segmentsDataSource: SegmentsRemoteDataSource): CustomSegmentsApi
}
