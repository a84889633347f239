/*
 * Provides one shared, injected instance built from the application context, the shared
 * preferences manager and the file logging manager; it declares no members of its own.
 */
package se.talrolor.garraro.data.repositories

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.managers.FileLoggingManager
import se.talrolor.garraro.data.managers.SharedPrefManager

@Singleton
class TrackedRidesRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPrefManager: SharedPrefManager,
    private val fileLoggingManager: FileLoggingManager,
)
