/*
 * Tells whether the current configuration's UI mode has its night bits set to yes.
 */
package se.talrolor.garraro

import android.content.Context
import android.content.res.Configuration

fun isUsingNightMode(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
