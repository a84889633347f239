// Stand-in for Mapbox Navigation's route progress (not served): where along the route, leg and
// step a trip session is, and how long the rest of the route takes; the trip session stand-in makes one
// for each fix.
package com.mapbox.navigation.base.trip.model

import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.geojson.Point

class RouteProgress(val route: DirectionsRoute, val currentLegProgress: RouteLegProgress?, val durationRemaining: Double)

class RouteLegProgress(val legIndex: Int, val routeLeg: RouteLeg?, val currentStepProgress: RouteStepProgress?)

class RouteStepProgress(
    val stepIndex: Int,
    val stepPoints: List<Point>?,
    val distanceRemaining: Float,
    val fractionTraveled: Float,
)
