package se.talrolor.garraro.ui.map

import dagger.hilt.android.AndroidEntryPoint

/**
 * The sheet of the segment selected on the map.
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
