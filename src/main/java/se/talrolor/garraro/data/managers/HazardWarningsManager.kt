package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/**
 * Warns of the hazards ahead while riding. Its warnings come with the map screen, which shows them; the tracking
 * service only holds it.
 */
@Singleton
class HazardWarningsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val audioPlaybackManager: AudioPlaybackManager,
    private val mapSettingsRepository: MapSettingsRepository,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
)
