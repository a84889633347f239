package se.talrolor.garraro.ui.map

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine

/**
 * The map's settings, opened full screen from the map's settings button.
 */
@AndroidEntryPoint
class MapSettingsFragment : Hilt_MapSettingsFragment() {

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    companion object {
        fun newInstance() = MapSettingsFragment()
    }
}
