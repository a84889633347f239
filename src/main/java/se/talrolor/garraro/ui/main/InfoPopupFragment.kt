package se.talrolor.garraro.ui.main

import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint

/**
 * An information popup from remote config: its name and the page it shows.
 */
@AndroidEntryPoint
class InfoPopupFragment : Hilt_InfoPopupFragment() {
    companion object {
        private const val NAME = "name"
        private const val URL = "url"

        fun newInstance(name: String, url: String) = InfoPopupFragment().apply {
            arguments = bundleOf(NAME to name, URL to url)
        }
    }
}
