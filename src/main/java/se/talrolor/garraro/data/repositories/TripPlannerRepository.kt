/*
 * Chooses a route source by road type. Curvy and twisty routes go to customRoutingApi with the
 * waypoints turned into Coordinate values. Fast and highway-avoiding routes go to
 * MapboxRouteRequesterService, whose DirectionsRoute is wrapped into a RoutePreview with its
 * geometry, distance and duration. Round trips always use customRoutingApi.
 */
package se.talrolor.garraro.data.repositories

import com.mapbox.geojson.Point
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.interfaces.CustomRoutingApi
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.services.MapboxRouteRequesterService

/**
 * Plans routes: curvy and twisty ones and round trips on the app's route engine, the others with Mapbox
 * Directions, whose routes can be navigated. Null when no route was found.
 */
@Singleton
class TripPlannerRepository @Inject constructor(
    private val mapboxRouteRequesterService: MapboxRouteRequesterService,
    private val customRoutingApi: CustomRoutingApi,
) {
    suspend fun fetchRoutePreview(
        waypoints: List<Point>,
        roadType: RoadType,
        avoidTolls: Boolean,
        avoidFerries: Boolean,
        avoidUnpaved: Boolean,
    ): RoutePreview? = when (roadType) {
        // The waypoints are sent in their given order, and the avoid flags pass through unchanged.
        RoadType.CURVY, RoadType.TWISTY ->
            customRoutingApi.fetchRoute(waypoints.map { Coordinate(it) }, roadType, avoidTolls, avoidFerries, avoidUnpaved)

        // AVOID_HIGHWAY only switches on the highway exclusion. A route with no geometry gives
        // null, the same as no route at all.
        RoadType.FAST, RoadType.AVOID_HIGHWAY ->
            mapboxRouteRequesterService.requestRoute(waypoints, roadType == RoadType.AVOID_HIGHWAY, avoidTolls, avoidFerries, avoidUnpaved)
                ?.let { route -> route.geometry()?.let { RoutePreview(it, route.distance(), route.duration(), route) } }
    }

    /**
     * routeType is passed on as it is, null included.
     */
    suspend fun fetchRoundTripPreview(
        start: Point,
        distance: Int,
        routeType: Int?,
        avoidTolls: Boolean,
        avoidFerries: Boolean,
        avoidUnpaved: Boolean,
    ): RoutePreview? = customRoutingApi.fetchRoundTrip(Coordinate(start), distance, routeType, avoidTolls, avoidFerries, avoidUnpaved)
}
