package se.talrolor.garraro.data.utils

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * A size in dp, converted to whole pixels for this screen's density.
 */
fun getSizeInDp(context: Context, sizeInDp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp.toFloat(), context.resources.displayMetrics).roundToInt()

@JvmName("getSizeInDpFor")
fun Context.getSizeInDp(sizeInDp: Int): Int = getSizeInDp(this, sizeInDp)
