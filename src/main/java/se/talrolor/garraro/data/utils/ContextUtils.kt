package se.talrolor.garraro.data.utils

import android.content.Context
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The size in pixels of dp density-independent pixels on this screen.
 */
fun getSizeInDp(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

@JvmName("getSizeInDpOf")
fun Context.getSizeInDp(dp: Int): Int = getSizeInDp(this, dp)

/**
 * The user's first preferred locale.
 */
fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]
