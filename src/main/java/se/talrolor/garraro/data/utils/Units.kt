package se.talrolor.garraro.data.utils

import se.talrolor.garraro.data.model.DistanceUnit

const val SECONDS_PER_MINUTE = 60L
const val SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE
const val SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR
const val SECONDS_PER_WEEK = 7 * SECONDS_PER_DAY
const val SECONDS_PER_MONTH = 30 * SECONDS_PER_DAY

/**
 * Meters in kilometers or miles.
 */
fun convertLengthUnit(defaultUnit: DistanceUnit, value: Double): Double = when (defaultUnit) {
    DistanceUnit.KILOMETER -> value / 1000
    DistanceUnit.MILE -> value / 1609.344
}

/**
 * Meters per second in kilometers or miles per hour.
 */
fun convertSpeedUnit(defaultUnit: DistanceUnit, value: Double): Double = convertLengthUnit(defaultUnit, value * 3600)
