/*
 * Holds the application context, the map settings and the system audio manager as one injected
 * app-wide instance; it declares no members of its own.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.media.AudioManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.repositories.MapSettingsRepository

@Singleton
class AudioPlaybackManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mapSettingsRepository: MapSettingsRepository,
    private val audioManager: AudioManager,
)
