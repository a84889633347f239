/*
 * Turns media models into the stored map that getData produces and back again through
 * MediaModel.convertToModel, which chooses the model class from that map. It also round-trips a
 * model through an Android Parcel, which Robolectric provides. Unknown or missing types convert to
 * null.
 */
package se.talrolor.garraro.data.model

import android.os.Parcel
import com.google.firebase.Timestamp
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaModelTest {

    /**
     * getData returns an untyped value; the cast lets the test hand it straight to convertToModel.
     */
    @Suppress("UNCHECKED_CAST")
    private fun stored(model: MediaModel) = model.getData() as HashMap<String, Any>

    @Test
    fun storedMediaConvertBackToTheirOwnModels() {
        val start = Date(1_700_000_000_000)
        val route = MediaModel.convertToModel(stored(RouteMediaModel(600, "r1", "Coast", "u1", start))) as RouteMediaModel
        // The duration reads back as the Long 600L, and the Date passed in comes back equal as the
        // created date.
        assertEquals(listOf<Any>(600L, "r1", "Coast", "u1", start), listOf(route.duration, route.id, route.name, route.userId, route.created))

        val planned = MediaModel.convertToModel(stored(PlannedRouteMediaModel(60, "p1", "Hills", "u2", start))) as PlannedRouteMediaModel
        assertEquals(listOf<Any?>(60L, "p1", "Hills", "u2", start), listOf(planned.duration, planned.id, planned.name, planned.userId, planned.startTimestamp))

        val session = MediaModel.convertToModel(stored(RideSessionMediaModel("s1"))) as RideSessionMediaModel
        assertEquals("s1", session.id)
        // An images model is recognized from a "type" of "image" together with its list of image
        // ids.
        assertTrue(MediaModel.convertToModel(hashMapOf("type" to "image", "images" to listOf("i1"))) is ImagesMediaModel)

        // Both an unrecognized type such as "video" and a map with no type at all convert to null,
        // not to an exception.
        assertNull(MediaModel.convertToModel(hashMapOf("type" to "video")))
        assertNull(MediaModel.convertToModel(hashMapOf("duration" to 5L)))
        // The planned route stores its start date as a Firebase Timestamp, not as the Date that
        // the model holds.
        assertEquals(Timestamp(start), stored(PlannedRouteMediaModel(startTimestamp = start))["startTimestamp"])
    }

    @Test
    fun mediaSurviveAParcel() {
        val parcel = Parcel.obtain()
        PlannedRouteMediaModel(60, "p1", "Hills", "u2", null).writeToParcel(parcel, 0)
        // The parcel must be rewound to position 0 before reading; otherwise createFromParcel
        // would start after the written data. A null startTimestamp has to survive the round trip.
        parcel.setDataPosition(0)
        val planned = PlannedRouteMediaModel.CREATOR.createFromParcel(parcel)
        assertEquals(listOf<Any?>(60L, "p1", "Hills", "u2", null), listOf(planned.duration, planned.id, planned.name, planned.userId, planned.startTimestamp))
    }
}
