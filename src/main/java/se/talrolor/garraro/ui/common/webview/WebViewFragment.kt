/*
 * Shows a URL in a WebView inside a Compose layout. newInstance stores the URL, header flag, title
 * and modal flag as arguments, and onCreateView reads them back to draw an optional header row
 * above a full-size WebView. The header's close image pops the parent fragment manager's back
 * stack, so closing relies on this fragment having been added to that back stack.
 */
package se.talrolor.garraro.ui.common.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.heading04TextStyle

/**
 * A web page inside the app, under a header with its title; a modal page has a close button in the header.
 */
class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the fragment was created without arguments, e.g. built directly rather than
        // through newInstance.
        val arguments = requireArguments()
        return ComposeView(inflater.context).apply {
            setContent {
                // The dark background fills the whole view, behind both the header and the page.
                Column(Modifier.fillMaxSize().background(colorResource(R.color.colorDark))) {
                    // newInstance leaves the header off by default; without the header, the title
                    // and modal flag have no effect.
                    if (arguments.getBoolean(SHOW_HEADER)) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A missing title shows as empty text in the bold white heading style.
                            Text(arguments.getString(TITLE).orEmpty(), style = heading04TextStyle(WeightStyle.BOLD, R.color.colorWhite))
                            if (arguments.getBoolean(IS_MODAL)) {
                                // Shown only for modal pages; a tap pops the top entry of the
                                // parent fragment manager's back stack.
                                Image(
                                    painter = painterResource(R.drawable.modal_close_button_dark),
                                    contentDescription = stringResource(R.string.close),
                                    modifier = Modifier.clickable { parentFragmentManager.popBackStack() },
                                )
                            }
                        }
                    }
                    // The factory runs when the view enters the composition, not on each
                    // recomposition, so the page is loaded once per view creation.
                    AndroidView(
                        modifier = Modifier.fillMaxSize(),
                        factory = { context ->
                            WebView(context).apply {
                                // Setting a plain WebViewClient makes links open inside this
                                // WebView instead of being handed to another app.
                                webViewClient = WebViewClient()
                                loadUrl(arguments.getString(URL).orEmpty())
                            }
                        },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The keys are private, so newInstance is the only way in this code to build a bundle that
         * onCreateView can read.
         */
        private const val URL = "url"
        private const val SHOW_HEADER = "showHeader"
        private const val TITLE = "title"
        private const val IS_MODAL = "isModal"

        /**
         * The defaults give a non-modal page with no header and an empty title; e.g.
         * newInstance(url) shows only the page.
         */
        fun newInstance(url: String, showHeader: Boolean = false, title: String = "", isModal: Boolean = false) =
            WebViewFragment().apply {
                arguments = bundleOf(URL to url, SHOW_HEADER to showHeader, TITLE to title, IS_MODAL to isModal)
            }
    }
}
