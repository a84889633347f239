package se.talrolor.garraro.data.extensions

import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Rounds to the nearest value with the given number of decimals, halves up.
 */
fun Double.roundTo(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    return (this * factor).roundToLong() / factor
}
