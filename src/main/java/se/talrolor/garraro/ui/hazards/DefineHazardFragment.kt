/*
 * Full-screen Compose list of the enabled hazard types, drawn over the map. Tapping a type passes
 * it to the activity's MapViewModel and pops this screen off the back stack, as the header button
 * also does. While the view exists, the injected auto recenter state machine is held in an
 * interaction: onCreateView starts it and onDestroyView ends it.
 */
package se.talrolor.garraro.ui.hazards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.map.MapViewModel

/**
 * Where a rider describes a hazard to report: a stationary rider picks its type among the enabled ones, and it is
 * stored at the rider's coordinate. The auto recenter waits while the rider chooses.
 */
@AndroidEntryPoint
class DefineHazardFragment : Hilt_DefineHazardFragment() {

    /**
     * Set by Hilt_DefineHazardFragment during onAttach, so it is ready in onCreateView and still
     * set in onDestroyView.
     */
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    /**
     * Scoped to the activity, so the hazard added here lands in the instance shared with the
     * activity's other fragments.
     */
    private val viewModel: MapViewModel by activityViewModels()

    companion object {
        fun newInstance() = DefineHazardFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with DID_END_INTERACTION in onDestroyView, so each created view starts and ends
        // one interaction.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
        return ComposeView(inflater.context).apply {
            setContent {
                // Recomposes when the enabled types change. An empty list leaves only the header
                // on screen.
                val types by viewModel.enabledHazardTypes.collectAsStateWithLifecycle()
                Column(Modifier.fillMaxSize().background(colorResource(R.color.colorDark))) {
                    ModalHeader(headerButtonAction = { parentFragmentManager.popBackStack() }, title = stringResource(R.string.report_a_hazard))
                    types.forEach { type ->
                        Text(
                            stringResource(type.titleResource),
                            style = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor),
                            modifier = Modifier.fillMaxWidth().clickable {
                                // Adds the hazard first, then pops. Popping is what later leads to
                                // onDestroyView.
                                viewModel.addDefinedHazard(type)
                                parentFragmentManager.popBackStack()
                            }.padding(16.dp),
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the interaction however the view went away: the header button, a tapped type, or
        // any other removal.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
    }
}
