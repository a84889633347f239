package se.talrolor.garraro.ui.alarm

import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.machines.TrackingStateMachine

/**
 * The crash alarm's countdown, opened while a ride is tracked.
 */
@AndroidEntryPoint
class AlarmFragment : Hilt_AlarmFragment() {

    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    companion object {
        private const val ACCURACY = "accuracy"
        private const val IS_SIMULATED = "isSimulated"
        private const val PASSED_TIME = "passedTime"

        fun newInstance(accuracy: Int, isSimulated: Boolean, passedTime: Int) = AlarmFragment().apply {
            arguments = bundleOf(ACCURACY to accuracy, IS_SIMULATED to isSimulated, PASSED_TIME to passedTime)
        }
    }
}
