/*
 * OkHttp interceptor that adds a bearer Authorization header, taking the scheme word from the
 * given schema with its first letter capitalised.
 */
package app.garraro.locations_search.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds "Authorization: Bearer <token>" to requests that carry no Authorization header yet.
 */
class HttpBearerAuth(
    private val schema: String,
    private val bearerToken: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A header already set, for example by a @Header argument, is left untouched.
        if (request.header("Authorization") != null) return chain.proceed(request)
        // For example, "bearer" becomes "Bearer".
        val scheme = schema.replaceFirstChar { it.uppercase() }
        return chain.proceed(request.newBuilder().addHeader("Authorization", "$scheme $bearerToken").build())
    }
}
