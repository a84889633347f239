/*
 * Converts OffsetDateTime values to and from JSON strings for Gson, using the same formatter in
 * both directions so that written text parses back.
 */
package app.garraro.locations_search.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter(
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
) : TypeAdapter<OffsetDateTime>() {

    /**
     * A null value is written as a JSON null, and a null writer makes the call do nothing.
     */
    override fun write(out: JsonWriter?, value: OffsetDateTime?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(`in`: JsonReader?): OffsetDateTime? {
        if (`in` == null) return null

        // A JSON null token is consumed with nextNull before returning null, so the reader moves
        // past it.
        return if (`in`.peek() === JsonToken.NULL) {
            `in`.nextNull()
            null
        } else OffsetDateTime.parse(`in`.nextString(), formatter)
    }
}
