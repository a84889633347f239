package se.talrolor.garraro.data.services

import timber.log.Timber

/**
 * How much of the ride is spent with the screen in each orientation: one count per ten tracked coordinates.
 */
object RidingOrientationTracker {
    private val counts = mutableMapOf<Int, Int>()

    fun incrementTracker(orientation: Int) {
        counts[orientation] = (counts[orientation] ?: 0) + 1
        Timber.tag("RidingOrientationTracker").d("$counts")
    }
}
