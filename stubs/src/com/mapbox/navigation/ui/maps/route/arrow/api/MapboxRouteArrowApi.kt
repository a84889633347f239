// Stand-in for Mapbox Navigation's route arrow API (not served): the arrow of the upcoming maneuver,
// from a route progress, as the last stretch of the current step and the first of the next one; and
// the order to clear the arrows.
package com.mapbox.navigation.ui.maps.route.arrow.api

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMisc

class MapboxRouteArrowApi {

    fun addUpcomingManeuverArrow(routeProgress: RouteProgress): Expected<InvalidPointError, UpdateManeuverArrowValue> {
        val legProgress = routeProgress.currentLegProgress
        val stepProgress = legProgress?.currentStepProgress
        val before = stepProgress?.stepPoints.orEmpty()
        val after = legProgress?.routeLeg?.steps()?.getOrNull((stepProgress?.stepIndex ?: 0) + 1)?.geometry()
            ?.let { PolylineUtils.decode(it, 6) }.orEmpty()
        if (before.size < 2) return Expected(InvalidPointError("no upcoming maneuver"), null)
        val shaft = slice(before, fromEnd = true) + slice(after, fromEnd = false).drop(1)
        return Expected(null, UpdateManeuverArrowValue(shaft))
    }

    fun clearArrows() = ClearArrowsValue()

    /** The stretch of the line ARROW_LENGTH long at its end or its start (the whole line if shorter). */
    private fun slice(points: List<Point>, fromEnd: Boolean): List<Point> {
        if (points.size < 2) return points
        val line = LineString.fromLngLats(points)
        val length = TurfMeasurement.length(line, TurfConstants.UNIT_METERS)
        if (length == 0.0) return points.take(1)
        val (start, stop) = if (fromEnd) maxOf(0.0, length - ARROW_LENGTH) to length else 0.0 to minOf(length, ARROW_LENGTH)
        return TurfMisc.lineSliceAlong(line, start, stop, TurfConstants.UNIT_METERS).coordinates()
    }

    private companion object {
        const val ARROW_LENGTH = 30.0
    }
}
