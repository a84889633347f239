package se.talrolor.garraro.data.utils

/**
 * Screens keep a portrait and a landscape copy of their controls; this changes both the same way.
 */
object OrientationUtils {
    fun <T> setOnBoth(portrait: T, landscape: T, change: (T) -> Unit) {
        change(portrait)
        change(landscape)
    }
}
