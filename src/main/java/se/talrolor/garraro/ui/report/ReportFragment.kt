package se.talrolor.garraro.ui.report

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Where the user reports content of the given type and id.
 */
class ReportFragment : Fragment() {
    companion object {
        private const val TYPE = "type"
        private const val ID = "id"

        fun newInstance(type: ReportType, id: String) = ReportFragment().apply {
            arguments = bundleOf(TYPE to type, ID to id)
        }
    }
}
