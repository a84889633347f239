package se.talrolor.garraro.data.utils

import android.content.Context
import android.os.PowerManager
import java.util.Date
import java.util.Locale
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.DistanceUnit

/**
 * A duration in seconds as hours and minutes, e.g. "1 h 25 min", or "25 min" under an hour.
 */
fun Double.secondsToTimeString(): String {
    val minutes = (this / SECONDS_PER_MINUTE).toLong()
    val hours = minutes / 60
    return if (hours > 0) "$hours h ${minutes % 60} min" else "$minutes min"
}

/**
 * The clock time (HH:mm) when a trip of this many seconds, started now, arrives.
 */
fun Double.getArrivalDateString(): String =
    dateToFormat("HH:mm", Date(System.currentTimeMillis() + (this * 1000).toLong()))

fun Double.toDecimals(decimals: Int): String = String.format(Locale.getDefault(), "%.${decimals}f", this)

/**
 * The unit's short label, e.g. "km".
 */
fun DistanceUnit.getPresentableDistanceUnit(): Int = when (this) {
    DistanceUnit.KILOMETER -> R.string.km
    DistanceUnit.MILE -> R.string.mi
}

/**
 * True when the system does not optimize the app's battery use, so tracking keeps running in the
 * background.
 */
fun Context.isBatteryOptimizationCorrect(): Boolean =
    getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(packageName) == true
