package app.garraro.locations_search.infrastructure

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services for one base URL, with Gson from Serializer and the added authorizations.
 * A base URL without a trailing slash gets one, as Retrofit needs.
 */
class ApiClient(
    private val baseUrl: String,
) {
    private val clientBuilder = OkHttpClient.Builder()

    fun addAuthorization(authName: String, authorization: Interceptor): ApiClient {
        clientBuilder.addInterceptor(authorization)
        return this
    }

    fun <S> createService(serviceClass: Class<S>): S {
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .addConverterFactory(GsonConverterFactory.create(Serializer.gson))
            .client(clientBuilder.build())
            .build()
            .create(serviceClass)
    }
}
