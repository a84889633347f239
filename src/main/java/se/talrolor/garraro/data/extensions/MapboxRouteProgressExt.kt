/*
 * Derives position-dependent values from a Mapbox navigation RouteProgress: the current leg and
 * step indices, the legs and steps still ahead, the distance to the next instruction, and the
 * coordinates left to travel. The index properties feed remainingLegs, remainingLegs feeds
 * remainingSteps, and remainingSteps drives both the distance and the coordinate calculations.
 * Missing progress gives -1 indices, and out-of-range slicing is caught and returned as null
 * rather than thrown.
 */
package se.talrolor.garraro.data.extensions

import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.trip.model.RouteProgress

/**
 * Is -1 when there is no leg progress, so remainingLegs then slices from 0 and treats every leg as
 * remaining.
 */
val RouteProgress.currentLegIndex: Int
    get() = this.currentLegProgress?.legIndex ?: -1

val RouteProgress.currentStepIndex: Int
    get() = this.currentLegProgress?.currentStepProgress?.stepIndex ?: -1

val RouteProgress.remainingLegs: List<RouteLeg>?
    get() =
        try {
            // Keeps only the legs after the current one: with three legs and index 0 this gives
            // legs 1 and 2. An index past the end makes subList throw, and that is returned as
            // null.
            this.route.legs()?.subList(
                currentLegIndex + 1,
                this.route.legs()!!.size
            )
        } catch (
            _: Exception
        ) {
            null
        }

val RouteProgress.remainingSteps: List<LegStep>?
    get() =
        try {
            (listOfNotNull(this.currentLegProgress?.routeLeg) + (this.remainingLegs ?: emptyList())).flatMapIndexed { legIndex, leg ->
                if (legIndex == 0) {
                    // Only the first leg of the combined list drops its earlier steps, keeping
                    // those after currentStepIndex. Later legs contribute all their steps.
                    leg.steps()?.subList(
                        currentStepIndex + 1,
                        leg.steps()!!.size
                    ) ?: emptyList()
                } else {
                    leg.steps() ?: emptyList()
                }
            }
        } catch (_: Exception) {
            null
        }

val RouteProgress.adjustedDistanceToNextInstruction: Double?
    get() {
        val currentStepProgress = this.currentLegProgress?.currentStepProgress
        val nextStep = this.remainingSteps?.firstOrNull()

        // Roundabouts and rotaries count their own distance towards the next instruction
        val extraDistance =
            if (nextStep != null) {
                // For a roundabout or rotary, the whole next step is added. With 120 m left on the
                // current step and a 40 m roundabout step, the result is 160 m.
                when (nextStep.maneuver().type()) {
                    "roundabout",
                    "rotary",
                    -> nextStep.distance()

                    else -> 0.0
                }
            } else {
                0.0
            }

        // Is null when there is no current step progress, whatever extraDistance is.
        return currentStepProgress?.distanceRemaining?.plus(extraDistance)
    }

val RouteProgress.remainingRouteCoordinates: List<Point>
    get() {
        val currentStepProgress = this.currentLegProgress?.currentStepProgress

        val currentStepPoints = currentStepProgress?.stepPoints ?: emptyList()
        val fractionTraveled = currentStepProgress?.fractionTraveled ?: 0.0f
        // With 10 step points and 0.35 traveled, 3.5 truncates to 3 skipped points. coerceIn keeps
        // the subList start valid if the fraction is outside 0..1.
        val skippedPoints = (fractionTraveled * currentStepPoints.size).toInt()

        val remainingCurrentStepPoints =
            currentStepPoints
                .subList(
                    skippedPoints.coerceIn(0, currentStepPoints.size),
                    currentStepPoints.size,
                )

        // Geometry strings are decoded at precision 6, and steps without geometry are dropped.
        val remainingStepsPoints =
            this.remainingSteps?.mapNotNull { step ->
                step.geometry()?.let { PolylineUtils.decode(it, 6) }
            } ?: emptyList()

        return remainingCurrentStepPoints + remainingStepsPoints.flatten()
    }
