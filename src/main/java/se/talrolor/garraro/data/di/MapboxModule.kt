/*
 * Builds the app's single MapboxNavigation, with distance formatting set from the saved distance
 * unit.
 */
package se.talrolor.garraro.data.di

import android.content.Context
import com.mapbox.navigation.base.formatter.DistanceFormatterOptions
import com.mapbox.navigation.base.formatter.UnitType
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.MapboxNavigationProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.DistanceUnit

@Module
@InstallIn(SingletonComponent::class)
object MapboxModule {

    /**
     * Instructions are spoken and shown in the user's distance unit as saved at creation.
     */
    @Singleton
    @Provides
    fun provideMapboxNavigation(
        @ApplicationContext context: Context,
        sharedPrefManager: SharedPrefManager,
    ): MapboxNavigation {
        // Kilometres map to metric and miles to imperial. The when has no else branch, so a new
        // DistanceUnit will not compile until it is mapped here.
        val unitType = when (sharedPrefManager.getDistanceUnit()) {
            DistanceUnit.KILOMETER -> UnitType.METRIC
            DistanceUnit.MILE -> UnitType.IMPERIAL
        }
        // The formatter options are the only non-default setting passed in, and both builders use
        // the same application context.
        return MapboxNavigationProvider.create(
            NavigationOptions.Builder(context)
                .distanceFormatterOptions(DistanceFormatterOptions.Builder(context).unitType(unitType).build())
                .build()
        )
    }
}
