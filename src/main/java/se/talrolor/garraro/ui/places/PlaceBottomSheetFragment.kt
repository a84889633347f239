package se.talrolor.garraro.ui.places

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * A centered 32dp spinner inside a Box; the transparent track color leaves only the moving arc
 * visible.
 */
private val lambda1: @Composable BoxScope.() -> Unit = {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(32.dp)
                            .align(Alignment.Center),
                        color = colorResource(R.color.textColor),
                        strokeWidth = 2.dp,
                        trackColor = colorResource(R.color.colorTransparent)
                    )
                }

/**
 * The image has no content description, so screen readers skip it; it is centered at 48dp within
 * the Box.
 */
private val lambda2: @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.no_image_circle),
        contentDescription = null,
        modifier = Modifier.size(48.dp).align(Alignment.Center)
    )
}
