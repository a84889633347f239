package se.talrolor.garraro.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

/**
 * Text in which each key of linksMap found in fullText is a link to its value. A tap goes to
 * onLinkClicked with the address, or opens the address when no handler is given. An explicit
 * linkTextDecoration wins over underlineLinks.
 */
@Composable
fun HyperLinkText(
    modifier: Modifier = Modifier,
    fullText: String,
    linksMap: Map<String, String>,
    underlineLinks: Boolean = true,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign? = null,
    linkColor: Color = Color.Unspecified,
    linkTextDecoration: TextDecoration? = null,
    onLinkClicked: ((String) -> Unit)? = null,
) {
    val linkStyle = SpanStyle(
        color = linkColor,
        textDecoration = linkTextDecoration ?: if (underlineLinks) TextDecoration.Underline else null,
    )
    val text = buildAnnotatedString {
        append(fullText)
        linksMap.forEach { (linkText, url) ->
            val start = fullText.indexOf(linkText)
            if (start >= 0) {
                addLink(
                    LinkAnnotation.Url(url, TextLinkStyles(linkStyle), onLinkClicked?.let { click -> LinkInteractionListener { click(url) } }),
                    start,
                    start + linkText.length,
                )
            }
        }
    }
    Text(text = text, modifier = modifier, style = style, textAlign = textAlign ?: TextAlign.Unspecified)
}
