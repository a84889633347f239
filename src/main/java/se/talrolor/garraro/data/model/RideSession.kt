/*
 * Holds one ride session's timestamps, participant capacities and participant map, and turns them
 * into a string-keyed map through the data getter, whose keys come from RideSessionField. The
 * companion factory starts a session with no participants and both timestamps set to the current
 * time.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import java.util.Date

data class RideSession(
    val created: Date,
    val updated: Date,
    val freeParticipantCapacity: Int,
    val maxParticipantCapacity: Int,
    val participants: Map<String, String>
) {

    /**
     * Each fieldValue is the key that data uses for the matching property, so changing one changes
     * the key in that map.
     */
    enum class RideSessionField(val fieldValue: String) {
        CREATED("created"),
        UPDATED("updated"),
        FREE_PARTICIPANT_CAPACITY("freeParticipantCapacity"),
        MAX_PARTICIPANT_CAPACITY("maxParticipantCapacity"),
        PARTICIPANTS("participants");
    }

    companion object {
        fun createNewRideSession(freeParticipantCapacity: Int, maxParticipantCapacity: Int): RideSession {
            return RideSession(
                Date(),
                Date(),
                freeParticipantCapacity,
                maxParticipantCapacity,
                emptyMap()
            )
        }
    }

    val data: Map<String, Any>
        get() = mapOf(
            RideSessionField.CREATED.fieldValue to Timestamp(created),
            RideSessionField.UPDATED.fieldValue to Timestamp(updated),
            RideSessionField.FREE_PARTICIPANT_CAPACITY.fieldValue to freeParticipantCapacity,
            RideSessionField.MAX_PARTICIPANT_CAPACITY.fieldValue to maxParticipantCapacity,
            RideSessionField.PARTICIPANTS.fieldValue to participants
        )

}
