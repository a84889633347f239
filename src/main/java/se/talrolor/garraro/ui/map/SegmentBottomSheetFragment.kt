/*
 * Shows the selection held by SegmentBottomSheetViewModel in a bottom sheet whose content is
 * Compose inside a view-binding layout. The fragment reads selectedSegment in two ways: as Compose
 * state to draw the name, the surface and the destination button, and as LiveData to hide itself
 * when the selection turns null. onStateHidden clears the selection, so hiding the sheet and
 * deselecting the segment each lead to the other.
 */
package se.talrolor.garraro.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.FullWidthComposeFragmentBinding
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton

/**
 * The sheet of the segment selected on the map.
 */
@AndroidEntryPoint
class SegmentBottomSheetFragment : Hilt_SegmentBottomSheetFragment() {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FullWidthComposeFragmentBinding

    /**
     * viewModels() scopes this to the fragment, and the selection it exposes lives in
     * SegmentsRepository.
     */
    private val viewModel: SegmentBottomSheetViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment adds the returned root to the container
        // itself.
        binding = FullWidthComposeFragmentBinding.inflate(inflater, container, false)
        binding.composeView.setContent { SegmentBottomSheet() }
        // A segment deselected elsewhere, such as by a tap on the empty map, closes the sheet.
        viewModel.selectedSegment.asLiveData().observe(viewLifecycleOwner) { segment ->
            if (segment == null) setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        }
        setPeekHeight(requireContext().getSizeInDp(PEEK_HEIGHT))
        // Peek height and state are set on every view creation, so a recreated view opens
        // collapsed again.
        setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        return binding.root
    }

    @Composable
    private fun SegmentBottomSheet() {
        // A null segment gives an empty title and no subtitle, as does a null surface or title
        // resource, so the sheet can still draw while it closes.
        val segment by viewModel.selectedSegment.collectAsStateWithLifecycle()
        Column(modifier = Modifier.fillMaxSize()) {
            ModalHeader(
                headerButtonAction = { setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) },
                title = segment?.name.orEmpty(),
                subtitle = segment?.roadSurface?.titleResource?.let { stringResource(it) },
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.colorBackgroundDark)),
            ) {
                // In onClick, setSegmentAsEnd runs before hiding because it reads the selection,
                // which hiding clears through onStateHidden.
                PrimaryButton(
                    onClick = {
                        viewModel.setSegmentAsEnd()
                        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                    },
                    buttonType = ButtonType.IconAndLabel(
                        labelRes = R.string.set_as_destination,
                        drawableRes = R.drawable.end_button_icon,
                    ),
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                )
            }
        }
    }

    /**
     * Empty because expanding or collapsing keeps the selection and needs no work.
     */
    override fun onStateExpanded() {}

    override fun onStateCollapsed() {}

    /**
     * Closing the sheet, by its button or by dragging it away, deselects the segment.
     */
    override fun onStateHidden() = viewModel.deselectSegment()

    companion object {
        // Handed to getSizeInDp for the height of the collapsed sheet.
        private const val PEEK_HEIGHT = 160

        // Takes no arguments since the segment comes from the repository; if nothing is selected,
        // the observer in onCreateView hides the sheet at once.
        fun newInstance() = SegmentBottomSheetFragment()
    }
}
