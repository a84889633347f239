/*
 * Turns a ride participant into a map display state. Each state carries a map id string, an
 * optional overlay drawable and a stacking rank, mapOrder. createForParticipant checks staleness
 * before the participant's reported state, so staleness overrides every other state.
 */
package se.talrolor.garraro.data.model

import androidx.annotation.DrawableRes

import se.talrolor.garraro.R

enum class DeviceParticipantState(
    val mapId: String,
    @DrawableRes val overlayResourceId: Int?,
) {
    SPECTATING(mapId = "STATE-SPECTATING", overlayResourceId = R.drawable.spectating_state_overlay),
    /**
     * MOVING is the only state with no overlay drawable.
     */
    MOVING(mapId = "STATE-MOVING", overlayResourceId = null),
    STATIONARY(mapId = "STATE-STATIONARY", overlayResourceId = R.drawable.stationary_state_overlay),
    PAUSED(mapId = "STATE-PAUSED", overlayResourceId = R.drawable.paused_state_overlay),
    CRASHED(mapId = "STATE-CRASHED", overlayResourceId = R.drawable.crashed_state_overlay),
    STALE(mapId = "STATE-STALE", overlayResourceId = R.drawable.stale_state_overlay);

    /**
     * The order in which markers on map are placed.
     */
    val mapOrder: Int
        get() = when (this) {
            // CRASHED ranks 1 and SPECTATING ranks 6. The when has no else branch, so adding a
            // constant requires adding a rank here.
            CRASHED -> 1
            MOVING -> 2
            STATIONARY -> 3
            PAUSED -> 4
            STALE -> 5
            SPECTATING -> 6
        }

    companion object {

        fun createForParticipant(
            rideParticipant: RideParticipant,
        ): DeviceParticipantState =
            if (rideParticipant.isStale()) STALE else {
                when (rideParticipant.state) {
                    ParticipantState.SPECTATING -> SPECTATING
                    ParticipantState.MOVING -> MOVING
                    ParticipantState.STATIONARY -> STATIONARY
                    ParticipantState.PAUSED -> PAUSED
                    ParticipantState.CRASHED -> CRASHED
                }
            }

    }

}
