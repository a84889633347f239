/*
 * Parses a Retrofit error body into T with Gson from the given builder, returning null when there
 * is no error body.
 */
package app.garraro.locations_search.infrastructure

import com.google.gson.GsonBuilder
import retrofit2.Response

inline fun <reified T> Response<*>.getErrorResponse(serializerBuilder: GsonBuilder = Serializer.gsonBuilder) : T? {
    val gson = serializerBuilder.create()
    return errorBody()?.charStream()?.let { reader ->
        gson.fromJson(reader, T::class.java)
    }
}
