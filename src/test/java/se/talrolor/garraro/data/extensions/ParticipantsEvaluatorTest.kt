/*
 * Checks ParticipantsEvaluator.evaluate at the fraction 0.5. Participants are matched by id, and
 * the result follows the order of the end list.
 */
package se.talrolor.garraro.data.extensions

import com.mapbox.geojson.Point
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.model.RideParticipant

class ParticipantsEvaluatorTest {

    private fun participant(id: String, longitude: Double?, latitude: Double = 10.0) = RideParticipant(
        id, Date(0), Date(0), "u$id", PublicUser(id, false, emptyMap()),
        longitude?.let { Point.fromLngLat(it, latitude) }, ParticipantState.MOVING, Date(0),
    )

    @Test
    fun participantsMoveByIdAlongTheShorterWayAndNewcomersJumpToTheirEnd() {
        // b crosses the antimeridian from 170 to -170. The short way is 20 degrees through 180, so
        // halfway is 180, not 0.
        val start = listOf(participant("a", 10.0, 20.0), participant("b", 170.0), participant("c", null))
        val end = listOf(participant("b", -170.0), participant("a", 20.0, 40.0), participant("c", 5.0), participant("d", 7.0))

        val halfway = ParticipantsEvaluator().evaluate(0.5f, start, end)

        assertEquals(listOf("b", "a", "c", "d"), halfway.map { it.id })
        assertEquals(180.0, halfway[0].position!!.longitude(), 1e-9)
        // Halfway between (10, 20) and (20, 40) is (15, 30).
        assertEquals(Point.fromLngLat(15.0, 30.0), halfway[1].position)
        // c has no start position, so it takes its end position. d is missing from start and comes
        // out equal to its end entry.
        assertEquals(end[2].position, halfway[2].position)
        assertEquals(end[3], halfway[3])
    }
}
