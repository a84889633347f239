package se.talrolor.garraro.ui.map

import dagger.hilt.android.AndroidEntryPoint

/**
 * The sheet of the selected segment.
 */
@AndroidEntryPoint
class SegmentBottomSheetFragment : Hilt_SegmentBottomSheetFragment() {
    override fun onStateExpanded() = Unit
    override fun onStateCollapsed() = Unit
    override fun onStateHidden() = Unit

    companion object {
        fun newInstance() = SegmentBottomSheetFragment()
    }
}
