/*
 * Shows a full-screen page inside the app: a header with a title and a close button, above a
 * WebView that loads a URL. Both values are read from the fragment's arguments, where newInstance
 * puts them, so they survive the fragment being recreated.
 */
package se.talrolor.garraro.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.ModalHeader

/**
 * An information popup from remote config: its name and the page it shows.
 */
@AndroidEntryPoint
class InfoPopupFragment : Hilt_InfoPopupFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the fragment was built without arguments, so create it through newInstance.
        val arguments = requireArguments()
        return ComposeView(inflater.context).apply {
            setContent {
                Column(Modifier.fillMaxSize().background(colorResource(R.color.colorBackgroundDark))) {
                    // The header button pops the parent manager's back stack. A missing name gives
                    // an empty title.
                    ModalHeader(
                        headerButtonAction = { parentFragmentManager.popBackStack() },
                        title = arguments.getString(NAME).orEmpty(),
                        modifier = Modifier.padding(bottom = 16.dp),
                    )
                    AndroidView(
                        modifier = Modifier.fillMaxSize(),
                        factory = { context ->
                            WebView(context).apply {
                                // With a WebViewClient set, links on the page open inside this
                                // WebView instead of being handed to another app.
                                webViewClient = WebViewClient()
                                // The factory runs once, when the view is created, so
                                // recomposition does not reload the page.
                                loadUrl(arguments.getString(URL).orEmpty())
                            }
                        },
                    )
                }
            }
        }
    }

    companion object {
        private const val NAME = "name"
        private const val URL = "url"

        fun newInstance(name: String, url: String) = InfoPopupFragment().apply {
            arguments = bundleOf(NAME to name, URL to url)
        }
    }
}
