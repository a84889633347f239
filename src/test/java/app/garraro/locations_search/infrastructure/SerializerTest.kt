/*
 * Checks the shared Gson instance in Serializer and the getErrorResponse extension on Retrofit
 * responses. The first test sends java.time values and a byte array through JSON and back, expects
 * each one as a plain string, and expects an explicit null to stay null. The second test parses
 * the error body of a 400 response into a data class and expects null from a successful response.
 */
package app.garraro.locations_search.infrastructure

import app.garraro.locations_search.models.Suggestions
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Response
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime

class SerializerTest {

    data class Dates(val offset: OffsetDateTime?, val local: LocalDateTime?, val day: LocalDate?, val bytes: ByteArray?)

    data class Problem(val message: String)

    @Test
    fun datesAndBytesTravelAsStrings() {
        val dates = Dates(OffsetDateTime.parse("2024-05-01T10:15:30+02:00"), LocalDateTime.parse("2024-05-01T10:15:30"), LocalDate.parse("2024-05-01"), "hi".toByteArray())
        val json = Serializer.gson.toJson(dates)
        /**
         * The bytes of "hi" are expected as the string hi, not as a JSON array of numbers.
         */
        assertEquals("""{"offset":"2024-05-01T10:15:30+02:00","local":"2024-05-01T10:15:30","day":"2024-05-01","bytes":"hi"}""", json)
        val back = Serializer.gson.fromJson(json, Dates::class.java)
        assertEquals(dates.offset, back.offset)
        assertEquals(dates.day, back.day)
        assertArrayEquals(dates.bytes, back.bytes)
        /**
         * This JSON leaves out local and bytes, and only offset is asserted.
         */
        assertNull(Serializer.gson.fromJson("""{"offset":null,"day":null}""", Dates::class.java).offset)
    }

    @Test
    fun errorBodiesParseAndSuccessHasNone() {
        val error = Response.error<Suggestions>(400, """{"message":"bad input"}""".toResponseBody())
        assertEquals(Problem("bad input"), error.getErrorResponse<Problem>())
        assertNull(Response.success(Suggestions(emptyList())).getErrorResponse<Problem>())
    }
}
