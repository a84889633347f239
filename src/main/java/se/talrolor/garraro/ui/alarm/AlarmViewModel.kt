/*
 * A view model for the alarm screen that Hilt builds with an AudioPlaybackManager.
 */
package se.talrolor.garraro.ui.alarm

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.AudioPlaybackManager

@HiltViewModel
class AlarmViewModel @Inject constructor(audioPlaybackManager: AudioPlaybackManager) : ViewModel()
