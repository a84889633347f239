package se.talrolor.garraro.data.model

/**
 * The unit distances and speeds are shown in; the stored value is [getDistanceUnit].
 */
enum class DistanceUnit(private val unit: String) {
    KILOMETER("km"),
    MILE("mi");

    fun getDistanceUnit(): String = unit
}
