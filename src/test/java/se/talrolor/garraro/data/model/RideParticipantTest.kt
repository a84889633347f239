/*
 * Writes participant data with RideParticipant.createNewParticipantData and parses it back with
 * parseFromFirestore. It checks the required fields, how long each state may go without an update
 * before it counts as stale, and the map feature built from it. Update times are set relative to
 * the wall clock, so staleness is measured against the current time.
 */
package se.talrolor.garraro.data.model

import com.mapbox.geojson.Point
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RideParticipantTest {

    private val user = PublicUser("ada", true, mapOf("username" to "ada"))

    /**
     * A Date the given number of seconds before now, used as the participant's last update time.
     */
    private fun secondsAgo(seconds: Int) = Date(System.currentTimeMillis() - seconds * 1000L)

    /**
     * Coordinate takes latitude first here: Coordinate(59.3, 18.1) comes back as
     * Point.fromLngLat(18.1, 59.3).
     */
    private fun participant(state: ParticipantState, updatedSecondsAgo: Int, position: Coordinate? = Coordinate(59.3, 18.1)) =
        RideParticipant.parseFromFirestore(
            "p1",
            RideParticipant.createNewParticipantData(Date(), secondsAgo(updatedSecondsAgo), "u1", user, position, state, Date()),
        )!!

    @Test
    fun writtenParticipantParsesBackAndNeedsItsRequiredFields() {
        val parsed = participant(ParticipantState.MOVING, 0)
        assertEquals(listOf("p1", "u1", "ada"), listOf(parsed.id, parsed.userId, parsed.user.username))
        assertEquals(Point.fromLngLat(18.1, 59.3), parsed.position)
        assertNull(participant(ParticipantState.MOVING, 0, position = null).position)

        val data = RideParticipant.createNewParticipantData(Date(), Date(), "u1", user, null, ParticipantState.PAUSED, Date())
        // Each of these makes parsing return null: a missing userId, a state string that is not
        // known, and a user map holding only isPremium.
        assertNull(RideParticipant.parseFromFirestore("p1", data - "userId"))
        assertNull(RideParticipant.parseFromFirestore("p1", data + ("state" to "sleeping")))
        assertNull(RideParticipant.parseFromFirestore("p1", data + ("user" to mapOf("isPremium" to true))))
    }

    @Test
    fun stalenessDependsOnStateAndStaleOutranksTheStateOnTheMap() {
        // The threshold depends on the state. Moving at 15 s and paused at 25 s are fresh.
        // Stationary at 25 s and spectating at 40 s are stale. Crashed stays fresh even at 600 s.
        assertFalse(participant(ParticipantState.MOVING, 15).isStale())
        assertTrue(participant(ParticipantState.STATIONARY, 25).isStale())
        assertFalse(participant(ParticipantState.PAUSED, 25).isStale())
        assertTrue(participant(ParticipantState.SPECTATING, 40).isStale())
        assertFalse(participant(ParticipantState.CRASHED, 600).isStale())

        // On the map, a stale moving participant shows as STALE, while a crashed one keeps
        // CRASHED.
        assertEquals(DeviceParticipantState.STALE, DeviceParticipantState.createForParticipant(participant(ParticipantState.MOVING, 25)))
        assertEquals(DeviceParticipantState.CRASHED, DeviceParticipantState.createForParticipant(participant(ParticipantState.CRASHED, 600)))
    }

    @Test
    fun featureCarriesNameStateAndALowerSortKeyForLaterParticipants() {
        // Index 3 gives sortKey -3, so participants later in the list sort lower; the state is
        // written with a "STATE-" prefix.
        val feature = participant(ParticipantState.PAUSED, 0).toFeature(3)!!
        assertEquals("p1", feature.id())
        assertEquals("ada", feature.getStringProperty("participantName"))
        assertEquals("STATE-PAUSED", feature.getStringProperty("participantState"))
        assertEquals(-3, feature.getNumberProperty("sortKey").toInt())
        // A participant without a position produces no feature at all.
        assertNull(participant(ParticipantState.PAUSED, 0, position = null).toFeature(0))
    }
}
