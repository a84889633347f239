package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.local.WaypointModel

/**
 * A round trip from the starting point of about distance metres; routeType picks one of the route engine's loops.
 */
data class RoundTripSettings(
    val startingPoint: WaypointModel,
    val distance: Int,
    val routeType: Int?,
)
