package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel

/**
 * What a route is planned from: its waypoints (empty rows included), road type and avoid options, and the planned
 * route it edits, if any.
 */
data class RouteSettings(
    val waypoints: List<WaypointModel> = emptyList(),
    val roadType: RoadType = RoadType.FAST,
    val avoidTolls: Boolean = false,
    val avoidFerries: Boolean = false,
    val avoidUnpaved: Boolean = false,
    val plannedRouteId: String? = null,
) {
    /**
     * Both settings fetch the same route: the same located waypoints in the same order and the same options.
     */
    fun isSameFetchSettings(other: RouteSettings): Boolean =
        waypoints.mapNotNull { it.location } == other.waypoints.mapNotNull { it.location } && roadType == other.roadType &&
            avoidTolls == other.avoidTolls && avoidFerries == other.avoidFerries && avoidUnpaved == other.avoidUnpaved
}
