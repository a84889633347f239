/*
 * Derives a participant's ParticipantState from a crash flag, tracking state and rider state, and
 * maps each state to and from the string stored in Firestore.
 */
package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.model.ParticipantState

fun participantState(
    crashed: Boolean,
    state: TrackingState,
    riderState: RiderState
): ParticipantState {
    // The first matching branch wins, so crashed with PAUSED tracking gives CRASHED, and a RIDING
    // rider is MOVING only when tracking is neither PAUSED nor IDLE.
    return when {
        crashed -> ParticipantState.CRASHED
        state == TrackingState.PAUSED -> ParticipantState.PAUSED
        state == TrackingState.IDLE -> ParticipantState.SPECTATING
        riderState == RiderState.RIDING -> ParticipantState.MOVING
        riderState == RiderState.STATIONARY -> ParticipantState.STATIONARY
        else -> ParticipantState.SPECTATING
    }
}

/**
 * A participant's state as stored in the ride session's participant documents.
 */
enum class ParticipantState(val firestoreValue: String) {
    SPECTATING("spectating"),
    MOVING("moving"),
    STATIONARY("stationary"),
    PAUSED("paused"),
    CRASHED("crashed");

    companion object {
        /**
         * Matches exactly and case-sensitively; unknown strings give null.
         */
        fun parseFromFirestore(value: String): ParticipantState? = entries.firstOrNull { it.firestoreValue == value }
    }
}
