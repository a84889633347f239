package se.talrolor.garraro.ui.hazards

import dagger.hilt.android.AndroidEntryPoint

/**
 * The sheet of the selected hazard.
 */
@AndroidEntryPoint
class SelectHazardBottomSheetFragment : Hilt_SelectHazardBottomSheetFragment() {
    override fun onStateExpanded() = Unit
    override fun onStateCollapsed() = Unit
    override fun onStateHidden() = Unit

    companion object {
        fun newInstance() = SelectHazardBottomSheetFragment()
    }
}
