/*
 * Stacks the image under an optional text badge in one Box. The image fills whatever size the
 * caller gives the Box. The Box does not clip, so the badge can hang past its corner.
 */
package se.talrolor.garraro.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * An image with a small round count badge over its top end corner; no badge when badgeText is null.
 */
@Composable
fun ImageWithBadge(
    @DrawableRes drawableId: Int,
    contentDescription: String?,
    badgeText: String?,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        Image(
            painter = painterResource(drawableId),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
        )
        // An empty string still draws a badge, at least 14dp wide with no text; only null hides
        // it.
        badgeText?.let {
            // Aligned to the top end, then moved 6dp right and 6dp up. The minimum width keeps a
            // one-character count round. Longer text stretches the circle shape into a pill, with
            // 3dp of padding inside the fill.
            Text(
                text = it,
                textAlign = TextAlign.Center,
                style = captionTextStyle(R.color.colorWhite),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 6.dp, y = (-6).dp)
                    .defaultMinSize(minWidth = 14.dp)
                    .background(colorResource(R.color.colorPrimary), CircleShape)
                    .padding(horizontal = 3.dp),
            )
        }
    }
}
