/*
 * Builds one Retrofit client for the RainViewer index and parses its JSON responses with Gson into
 * the WeatherMaps classes.
 */
package se.talrolor.garraro.data.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The system property rainViewer.baseUrl replaces RainViewer's address, e.g. to use a local server.
 */
@Module
@InstallIn(SingletonComponent::class)
object RetrofitModule {
    @Provides
    @Singleton
    fun provideRainViewerApi(): RainViewerAPI = Retrofit.Builder()
        .baseUrl(System.getProperty("rainViewer.baseUrl") ?: "https://api.rainviewer.com/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RainViewerAPI::class.java)
}
