/*
 * Parses one image JSON into both the places and the segments API model types and checks that
 * Image fills its URL slots by size format, giving the same result for both.
 */
package se.talrolor.garraro.data.model

import app.garraro.locations_search.infrastructure.Serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ImageTest {

    @Test
    fun sizesFromTheApiFillTheUrlsByFormat() {
        val json = """{"id":"img","sizes":[{"format":"Small","url":"s.jpg"},{"format":"Original","url":"o.jpg"},{"format":"Small","url":"s2.jpg"}]}"""
        val place = Image.parsePlacesApiImage(Serializer.gson.fromJson(json, app.garraro.places.models.Image::class.java))!!
        // Of the two Small sizes only the first, s.jpg, is kept, Original fills its own slot, and
        // every format that is absent stays null.
        assertEquals(Image("img", null, null, "s.jpg", null, null, null, "o.jpg"), place)
        val segment = Image.parseSegmentApiImage(Serializer.gson.fromJson(json, app.garraro.segments.models.Image::class.java))!!
        // The segments parser gives the same Image as the places parser.
        assertEquals(place, segment)
        // An image with no sizes gives null rather than an Image with only an id.
        assertNull(Image.parsePlacesApiImage(app.garraro.places.models.Image("empty", emptyList())))
    }
}
