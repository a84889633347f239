/*
 * Gson adapter that writes byte arrays as JSON strings and reads them back, with JSON null and a
 * null value mapping to each other.
 */
package app.garraro.locations_search.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Byte arrays travel as strings (UTF-8 text), not as JSON arrays of numbers.
 */
class ByteArrayAdapter : TypeAdapter<ByteArray>() {

    override fun write(out: JsonWriter?, value: ByteArray?) {
        if (value == null) {
            out?.nullValue()
        } else {
            // String(value) decodes as UTF-8, so bytes that are not valid UTF-8 come back changed
            // after a round trip.
            out?.value(String(value))
        }
    }

    override fun read(`in`: JsonReader?): ByteArray? {
        if (`in` == null) return null

        return if (`in`.peek() === JsonToken.NULL) {
            `in`.nextNull()
            null
        } else `in`.nextString().toByteArray()
    }
}
