package se.talrolor.garraro.ui.hazards

import dagger.hilt.android.AndroidEntryPoint

/**
 * The selected hazard's sheet.
 */
@AndroidEntryPoint
class SelectHazardBottomSheetFragment : Hilt_SelectHazardBottomSheetFragment() {

    override fun onStateExpanded() {}

    override fun onStateCollapsed() {}

    override fun onStateHidden() {}

    companion object {
        fun newInstance() = SelectHazardBottomSheetFragment()
    }
}
