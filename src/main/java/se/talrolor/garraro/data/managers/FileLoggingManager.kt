/*
 * One injected app-wide instance holding the application context; it declares no members of its
 * own.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FileLoggingManager @Inject constructor(
    @ApplicationContext private val context: Context,
)
