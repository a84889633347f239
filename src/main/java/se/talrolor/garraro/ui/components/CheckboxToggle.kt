/*
 * Draws a 24dp rounded square. When isChecked is true it is filled with the primary colour and
 * carries a white tick; otherwise it is transparent with a subtitle-coloured border. The state is
 * also exposed to accessibility services, while taps are left to the enclosing row.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * A checkbox that only shows its state; the row around it takes the clicks.
 */
@Composable
fun CheckboxToggle(isChecked: Boolean, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(6.dp)
    // Read here because colorResource is composable and the Canvas draw block is not.
    val checkColor = colorResource(R.color.colorWhite)
    Canvas(
        modifier = modifier
            .size(24.dp)
            .clip(shape)
            .background(colorResource(if (isChecked) R.color.colorPrimary else R.color.colorTransparent))
            .border(2.dp, colorResource(if (isChecked) R.color.colorPrimary else R.color.textSubtitleColor), shape)
            .semantics { toggleableState = ToggleableState(isChecked) },
    ) {
        if (isChecked) {
            val check = Path().apply {
                // The tick is placed by fractions of the size, so at 24dp it runs from (6, 12)
                // down to about (10.1, 16.3) and up to about (18, 7.7) dp.
                moveTo(size.width * 0.25f, size.height * 0.5f)
                lineTo(size.width * 0.42f, size.height * 0.68f)
                lineTo(size.width * 0.75f, size.height * 0.32f)
            }
            drawPath(check, checkColor, style = Stroke(width = 2.dp.toPx()))
        }
    }
}
