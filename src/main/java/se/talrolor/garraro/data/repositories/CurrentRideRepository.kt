/*
 * Provides one shared, injected instance that receives the shared preferences and file logging
 * managers through its constructor; it declares no members.
 */
package se.talrolor.garraro.data.repositories

import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.managers.FileLoggingManager
import se.talrolor.garraro.data.managers.SharedPrefManager

@Singleton
class CurrentRideRepository @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    private val fileLoggingManager: FileLoggingManager,
)
