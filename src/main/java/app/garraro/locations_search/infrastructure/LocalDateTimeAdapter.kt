/*
 * Gson adapter that converts LocalDateTime to and from a JSON string through one formatter, ISO
 * local date-time unless another is passed. JSON null and a null value map to each other.
 */
package app.garraro.locations_search.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter(
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
) : TypeAdapter<LocalDateTime>() {

    override fun write(out: JsonWriter?, value: LocalDateTime?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(`in`: JsonReader?): LocalDateTime? {
        if (`in` == null) return null

        return if (`in`.peek() === JsonToken.NULL) {
            `in`.nextNull()
            null
        } else LocalDateTime.parse(`in`.nextString(), formatter)
    }
}
