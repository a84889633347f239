package se.talrolor.garraro.ui.map

import dagger.hilt.android.AndroidEntryPoint

/**
 * The selected segment's sheet.
 */
@AndroidEntryPoint
class SegmentBottomSheetFragment : Hilt_SegmentBottomSheetFragment() {

    override fun onStateExpanded() {}

    override fun onStateCollapsed() {}

    override fun onStateHidden() {}

    companion object {
        fun newInstance() = SegmentBottomSheetFragment()
    }
}
