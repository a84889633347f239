/*
 * Models one ride participant stored in Firestore. parseFromFirestore turns document data into an
 * instance. createNewParticipantData builds the full field map for a new participant, and
 * createUpdateData builds the subset that changes while riding. RideParticipantField holds the
 * keys shared by all three. Instances also report staleness and render as map features.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import java.util.Date

data class RideParticipant(val id: String, val created: Date, val updated: Date, val userId: String,
                      val user: PublicUser, val position: Point?, val state: ParticipantState,
                      val expireAt: Date) {
    companion object {
        /**
         * Returns null when data is null or any required field is missing or of the wrong type.
         * Only position may be absent.
         */
        fun parseFromFirestore(id: String, data: Map<String, Any?>?): RideParticipant? {
            if (data == null) return null

            val createdTimestamp = data[RideParticipantField.CREATED.fieldValue] as? Timestamp ?: return null
            val updatedTimestamp = data[RideParticipantField.UPDATED.fieldValue] as? Timestamp ?: return null
            val userIdValue = data[RideParticipantField.USER_ID.fieldValue] as? String ?: return null
            // The user map is passed on even when it is null. If PublicUser.parseFromFirebase then
            // returns null, the whole parse returns null.
            val user = data[RideParticipantField.USER.fieldValue] as? Map<String, Any?>
            val position = data[RideParticipantField.POSITION.fieldValue] as? GeoPoint
            val stateValue = data[RideParticipantField.STATE.fieldValue] as? String ?: return null
            val expireAtTimestamp = data[RideParticipantField.EXPIRE_AT.fieldValue] as? Timestamp ?: return null

            return RideParticipant(
                id,
                createdTimestamp.toDate(),
                updatedTimestamp.toDate(),
                userIdValue,
                PublicUser.parseFromFirebase(user) ?: return null,
                position?.let { Coordinate(it) }?.toPoint(),
                ParticipantState.parseFromFirestore(stateValue) ?: return null,
                expireAtTimestamp.toDate()
            )
        }

        /**
         * Dates become Firebase Timestamps and the user becomes its own data map. A null position
         * is stored as null.
         */
        fun createNewParticipantData(
            created: Date,
            updated: Date,
            userId: String,
            user: PublicUser,
            position: Coordinate?,
            state: ParticipantState,
            expireAt: Date
        ): Map<String, Any?> {
            return mapOf(
                RideParticipantField.CREATED.fieldValue to Timestamp(created),
                RideParticipantField.UPDATED.fieldValue to Timestamp(updated),
                RideParticipantField.USER_ID.fieldValue to userId,
                RideParticipantField.USER.fieldValue to user.getData(),
                RideParticipantField.POSITION.fieldValue to position?.toGeoPoint(),
                RideParticipantField.STATE.fieldValue to state.firestoreValue,
                RideParticipantField.EXPIRE_AT.fieldValue to Timestamp(expireAt)
            )
        }

        /**
         * Holds only the four fields that change while riding: updated, position, state and
         * expireAt. created, userId and user are not included.
         */
        fun createUpdateData(
            updated: Date,
            position: Coordinate?,
            state: ParticipantState,
            expireAt: Date
        ): Map<String, Comparable<*>?> {
            return mapOf(
                RideParticipantField.UPDATED.fieldValue to Timestamp(updated),
                RideParticipantField.POSITION.fieldValue to position?.toGeoPoint(),
                RideParticipantField.STATE.fieldValue to state.firestoreValue,
                RideParticipantField.EXPIRE_AT.fieldValue to Timestamp(expireAt)
            )
        }
    }

    /**
     * Compares the device clock with updated. For example, an update 25 s ago makes a MOVING
     * participant stale (over 20 s) but not a PAUSED one (limit 35 s). A CRASHED participant is
     * never stale.
     */
    fun isStale(): Boolean = when(state) {
        ParticipantState.MOVING, ParticipantState.STATIONARY -> Date().time - updated.time > 20000
        ParticipantState.SPECTATING, ParticipantState.PAUSED -> Date().time - updated.time > 35000
        ParticipantState.CRASHED -> false
    }

    /**
     * Returns null when the participant has no position, so such participants cannot be placed on
     * the map.
     */
    fun toFeature(index: Int): Feature? {
        position ?: return null
        val properties = JsonObject().apply {
            addProperty(
                "poiType",
                PoiType.RIDE_PARTICIPANT.typeName
            )
            addProperty(
                "participantName",
                user.username
            )
            addProperty(
                "participantState",
                DeviceParticipantState.createForParticipant(this@RideParticipant).mapId
            )
            // The index is negated, so a participant with a higher index gets a lower sortKey.
            addProperty(
                "sortKey",
                -index
            )
        }
        // The participant document id becomes the feature id.
        return Feature.fromGeometry(position, properties, id)
    }

    /**
     * These are the Firestore keys read by parseFromFirestore and written by both create
     * functions.
     */
    enum class RideParticipantField(val fieldValue: String){
        CREATED("created"),
        UPDATED("updated"),
        USER_ID("userId"),
        USER("user"),
        POSITION("position"),
        STATE("state"),
        EXPIRE_AT("expireAt")
    }
}
