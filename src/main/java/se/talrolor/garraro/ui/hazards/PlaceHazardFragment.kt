package se.talrolor.garraro.ui.hazards

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine

/**
 * Where a rider places a reported hazard on the map.
 */
@AndroidEntryPoint
class PlaceHazardFragment : Hilt_PlaceHazardFragment() {

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine
}
