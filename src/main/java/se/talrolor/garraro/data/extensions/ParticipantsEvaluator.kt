/*
 * Interpolates a list of ride participants between two snapshots for Android's animation
 * framework. evaluate on lists walks the end list, finds each participant's start entry by
 * matching id and moves it from its start position toward its end position. If a participant has
 * no start entry, or lacks a position at either end, it is returned as its end value. Longitude
 * takes the shorter way across the antimeridian.
 */
package se.talrolor.garraro.data.extensions

import android.animation.TypeEvaluator
import com.mapbox.geojson.Point
import se.talrolor.garraro.data.model.RideParticipant

class ParticipantsEvaluator : TypeEvaluator<List<RideParticipant>> {
    companion object {
        /**
         * Half a turn, 180 degrees, used as the threshold for wrapping longitude differences.
         */
        private const val MAX_COORDINATE = 360 / 2
    }

    /**
     * The result keeps endValue's order and members, so participants present only in startValue
     * are dropped.
     */
    override fun evaluate(
        fraction: Float,
        startValue: List<RideParticipant>,
        endValue: List<RideParticipant>,
    ) = endValue.map { endParticipant ->
        startValue
            .firstOrNull { it.id == endParticipant.id }
            ?.let { evaluate(fraction, it, endParticipant) }
            ?: endParticipant
    }

    private fun evaluate(
        fraction: Float,
        startValue: RideParticipant,
        endValue: RideParticipant,
    ): RideParticipant {
        val startPosition = startValue.position
        val endPosition = endValue.position
        return endPosition
            ?.let { end ->
                startPosition?.let { start ->
                    val lat = start.latitude() + (end.latitude() - start.latitude()) * fraction
                    val lng = calculateLongitude(start.longitude(), end.longitude(), fraction)
                    // Every field except position comes from endValue.
                    endValue.copy(position = Point.fromLngLat(lng, lat))
                }
            } ?: endValue
    }

    // Interpolates along the shorter way around the antimeridian.
    private fun calculateLongitude(
        startLongitude: Double,
        endLongitude: Double,
        fraction: Float,
    ): Double {
        var difference = endLongitude - startLongitude
        when {
            // Example: going from 170 to -170 gives a difference of -340, which becomes 20, so
            // fraction 0.25 yields 175 instead of swinging back through zero.
            difference > MAX_COORDINATE -> {
                difference -= MAX_COORDINATE * 2
            }

            difference < -MAX_COORDINATE -> {
                difference += MAX_COORDINATE * 2
            }
        }
        return startLongitude + difference * fraction
    }
}
