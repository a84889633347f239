/*
 * Gson adapter that converts LocalDate to and from a JSON string through one formatter, ISO local
 * date unless another is passed. JSON null and a null value map to each other.
 */
package app.garraro.locations_search.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateAdapter(
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
) : TypeAdapter<LocalDate>() {

    override fun write(out: JsonWriter?, value: LocalDate?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(`in`: JsonReader?): LocalDate? {
        if (`in` == null) return null

        return if (`in`.peek() === JsonToken.NULL) {
            `in`.nextNull()
            null
        } else LocalDate.parse(`in`.nextString(), formatter)
    }
}
