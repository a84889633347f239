/*
 * Binds CustomRoutingApi to CustomRoutingDataSource, so route requests go through the source that
 * needs a stored token before it sends anything.
 */
package se.talrolor.garraro.data.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource
import se.talrolor.garraro.data.interfaces.CustomRoutingApi

@Module
@InstallIn(SingletonComponent::class)
abstract class RouteRequesterModule {

    @Binds
    abstract fun bindCustomRoutingApi(customRoutingDataSource: CustomRoutingDataSource): CustomRoutingApi
}
