/*
 * Formats a date with a SimpleDateFormat pattern in the default locale, using a new formatter on
 * each call.
 */
package se.talrolor.garraro.data.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun dateToFormat(format: String, date: Date): String = SimpleDateFormat(format, Locale.getDefault()).format(date)
