/*
 * Checks the RouteProgress extensions remainingSteps, remainingLegs, remainingRouteCoordinates and
 * adjustedDistanceToNextInstruction on a route built by hand along longitude 0. The first leg has
 * a depart step of 100 m, a roundabout of 150 m and a turn of 50 m. The second leg has a single
 * arrive step. Each step's geometry is a straight line one degree of latitude long.
 */
package se.talrolor.garraro.data.extensions

import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.trip.model.RouteLegProgress
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.base.trip.model.RouteStepProgress
import org.junit.Assert.assertEquals
import org.junit.Test

class MapboxRouteProgressExtTest {

    private fun line(vararg points: Pair<Double, Double>) =
        PolylineUtils.encode(points.map { Point.fromLngLat(it.first, it.second) }, 6)

    private fun step(type: String, distance: Double, geometry: String) =
        """{"distance":$distance,"duration":10,"weight":10,"mode":"driving","driving_side":"right","geometry":"$geometry",
           "maneuver":{"location":[0.0,0.0],"type":"$type"}}"""

    private val route = DirectionsRoute.fromJson(
        """{"distance":400,"duration":40,"legs":[
            {"distance":300,"duration":30,"steps":[${step("depart", 100.0, line(0.0 to 0.0, 0.0 to 1.0))},
                                                   ${step("roundabout", 150.0, line(0.0 to 1.0, 0.0 to 2.0))},
                                                   ${step("turn", 50.0, line(0.0 to 2.0, 0.0 to 3.0))}]},
            {"distance":100,"duration":10,"steps":[${step("arrive", 100.0, line(0.0 to 3.0, 0.0 to 4.0))}]}]}"""
    )

    /**
     * Puts progress on the first step of the first leg, whose three points run from latitude 0 to
     * 1.
     */
    private fun progressOnFirstStep(fractionTraveled: Float) = RouteProgress(
        route,
        RouteLegProgress(
            0,
            route.legs()!![0],
            RouteStepProgress(0, listOf(Point.fromLngLat(0.0, 0.0), Point.fromLngLat(0.0, 0.5), Point.fromLngLat(0.0, 1.0)), 40f, fractionTraveled),
        ),
        40.0,
    )

    @Test
    fun remainingStepsAndLegsFollowTheCurrentLegAndStep() {
        val progress = progressOnFirstStep(0.5f)
        // The remaining steps are the steps after the current one in the current leg, followed by
        // the steps of later legs.
        assertEquals(listOf("roundabout", "turn", "arrive"), progress.remainingSteps!!.map { it.maneuver().type() })
        assertEquals(1, progress.remainingLegs!!.size)
        // Half of the current step's three points are behind, then the points of every remaining step.
        assertEquals(listOf(0.5, 1.0, 1.0, 2.0, 2.0, 3.0, 3.0, 4.0), progress.remainingRouteCoordinates.map { it.latitude() })
    }

    @Test
    fun aRoundaboutAheadAddsItsOwnDistanceToTheNextInstruction() {
        // On the first step the next step is the 150 m roundabout, and 40 + 150 gives 190.
        assertEquals(190.0, progressOnFirstStep(0f).adjustedDistanceToNextInstruction!!, 0.001)
        val onLastStepOfLeg = RouteProgress(route, RouteLegProgress(0, route.legs()!![0], RouteStepProgress(2, emptyList(), 20f, 0f)), 20.0)
        // On the turn, the last step of the leg, the next step is not a roundabout, so the result
        // is the 20 alone.
        assertEquals(20.0, onLastStepOfLeg.adjustedDistanceToNextInstruction!!, 0.001)
        // Without leg progress the result is null.
        assertEquals(null, RouteProgress(route, null, 0.0).adjustedDistanceToNextInstruction)
    }
}
