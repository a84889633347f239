/*
 * Shows a dimmed layer with an indeterminate circular spinner centred in it, sized by whatever
 * modifier the caller passes. The spinner's size and stroke width are parameters, and its colours
 * come from app resources.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

@Composable
fun LoadingOverlay(
    modifier: Modifier = Modifier,
    spinnerSize: Dp = 32.dp,
    spinnerStrokeWidth: Dp = 2.dp
) {
    // The dark background resource at 70% opacity dims the content underneath while leaving it
    // faintly visible.
    Box(
        modifier = modifier.background(
            color = colorResource(id = R.color.colorBackgroundDark).copy(alpha = 0.7f),
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The align(Center) call overrides the Box's TopStart alignment for this child, and the
        // transparent track leaves only the moving arc visible.
        CircularProgressIndicator(
            modifier = Modifier
                .size(spinnerSize)
                .align(Alignment.Center),
            color = colorResource(id = R.color.textColor),
            strokeWidth = spinnerStrokeWidth,
            trackColor = colorResource(id = R.color.colorTransparent),
            strokeCap = StrokeCap.Round
        )
    }
}

@Composable
private fun LoadingOverlayPreview() {
    // fillMaxSize lets the preview show the overlay covering a whole screen rather than wrapping
    // the spinner.
    LoadingOverlay(
        modifier = Modifier.fillMaxSize()
    )
}
