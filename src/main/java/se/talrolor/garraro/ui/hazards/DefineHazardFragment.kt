package se.talrolor.garraro.ui.hazards

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine

/**
 * Where a rider describes a hazard to report.
 */
@AndroidEntryPoint
class DefineHazardFragment : Hilt_DefineHazardFragment() {

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine
}
