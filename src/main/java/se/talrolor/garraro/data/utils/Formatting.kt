package se.talrolor.garraro.data.utils

import java.util.Locale

/**
 * One decimal, as ride values are shown: 12.345 gives "12.3".
 */
fun Double.toFormattedDataString(): String = String.format(Locale.getDefault(), "%.1f", this)
