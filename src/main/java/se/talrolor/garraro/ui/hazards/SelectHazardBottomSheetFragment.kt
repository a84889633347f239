/*
 * Bottom sheet showing the selected hazard's type as its title and, once known, who reported it.
 * Both values are read from a fragment-scoped view model. The sheet opens expanded on each start
 * and has no collapsed stop. Visibility and selection are tied both ways: an empty selection hides
 * the sheet, and the hidden state clears the selection.
 */
package se.talrolor.garraro.ui.hazards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.databinding.FullWidthComposeFragmentBinding
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle

/**
 * The sheet of the selected hazard.
 */
@AndroidEntryPoint
class SelectHazardBottomSheetFragment : Hilt_SelectHazardBottomSheetFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FullWidthComposeFragmentBinding

    /**
     * Scoped to this fragment, not the activity, and created through the Hilt factory of
     * Hilt_SelectHazardBottomSheetFragment.
     */
    private val viewModel: SelectHazardBottomSheetViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment system adds the returned root.
        binding = FullWidthComposeFragmentBinding.inflate(inflater, container, false)
        binding.composeView.setContent { SelectHazardBottomSheet() }
        // A hazard deselected on the map, by a second tap on it, closes the sheet.
        viewModel.selectedHazard.asLiveData().observe(viewLifecycleOwner) { hazard ->
            if (hazard == null) setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        }
        // bottomSheetBehavior comes from BottomSheetFragment. Skipping collapsed means a drag down
        // from expanded goes straight to hidden.
        bottomSheetBehavior.skipCollapsed = true
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Expands on every start, so a sheet brought back from the background reopens fully.
        setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
    }

    @Composable
    private fun SelectHazardBottomSheet() {
        val hazard by viewModel.selectedHazard.collectAsStateWithLifecycle()
        // Starts at null, so no reporter line shows until the first name arrives.
        val username by viewModel.username.collectAsStateWithLifecycle(initialValue = null)
        Column(modifier = Modifier.fillMaxWidth()) {
            ModalHeader(
                headerButtonAction = { setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) },
                title = hazard?.type?.titleResource?.let { stringResource(it) }.orEmpty(),
                modifier = Modifier.padding(bottom = 16.dp),
            )
            // The reporter is left out while unknown, such as a rider without a public profile.
            Text(
                text = username?.let { stringResource(R.string.reported_by_x, it) }.orEmpty(),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.colorBackgroundDark))
                    .padding(16.dp),
                style = bodyTextStyle(WeightStyle.REGULAR, R.color.textSubtitleColor),
            )
        }
    }

    /**
     * Only hiding changes the selection; the other two states need no action.
     */
    override fun onStateExpanded() = Unit
    override fun onStateCollapsed() = Unit

    /**
     * Closing the sheet, by its button or by dragging it away, deselects the hazard.
     */
    override fun onStateHidden() = viewModel.deselectHazard()

    companion object {
        // Takes no arguments: the hazard shown comes from the view model, not from the fragment's
        // arguments.
        fun newInstance() = SelectHazardBottomSheetFragment()
    }
}
