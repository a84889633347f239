package se.talrolor.garraro.data.interfaces

import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RoutePreview

/**
 * The app's own route engine. Null when no route was found or the request failed.
 */
interface CustomRoutingApi {
    suspend fun fetchRoute(
        waypoints: List<Coordinate>,
        roadType: RoadType,
        avoidTolls: Boolean,
        avoidFerries: Boolean,
        avoidUnpaved: Boolean,
    ): RoutePreview?

    /**
     * A round trip from start of about distance metres.
     */
    suspend fun fetchRoundTrip(
        start: Coordinate,
        distance: Int,
        routeType: Int?,
        avoidTolls: Boolean,
        avoidFerries: Boolean,
        avoidUnpaved: Boolean,
    ): RoutePreview?
}
