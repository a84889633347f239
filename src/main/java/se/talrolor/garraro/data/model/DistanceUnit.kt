/*
 * Units with short labels; getDistanceUnitFromString finds the unit whose label matches, and gives
 * null for null or unknown text.
 */
package se.talrolor.garraro.data.model

enum class DistanceUnit(private val value: String) {
    KILOMETER("km"),
    MILE("mi"),
    ;

    fun getDistanceUnit(): String = value

    companion object {
        const val sharedPrefKey = "distanceUnit"
    }
}

fun getDistanceUnitFromString(value: String?): DistanceUnit? =
    DistanceUnit.entries.find { it.getDistanceUnit() == value }
