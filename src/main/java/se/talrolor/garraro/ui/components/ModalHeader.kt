/*
 * Lays out a header Row with 16dp padding on the start, top and end and none below. It holds a
 * title column that takes the free width and a 32dp button that keeps its size.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * Title row of a bottom sheet or modal: title, optional subtitle, and a round button at the end
 * (a close button unless another icon is given).
 */
@Composable
fun ModalHeader(
    headerButtonAction: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    titleModifier: Modifier = Modifier,
    subtitle: String? = null,
    icon: Painter = painterResource(R.drawable.modal_close_button),
) {
    // Top alignment keeps the button level with the first title line when the title wraps to two
    // lines or a subtitle is shown.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Weight is added after titleModifier, so the column takes whatever width is left beside
        // the button and the 8dp gap.
        Column(modifier = titleModifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                text = title,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = heading04TextStyle(WeightStyle.BOLD, R.color.textColor),
            )
            // A null or empty subtitle is left out, so no 2dp gap is added under the title.
            if (!subtitle.isNullOrEmpty()) {
                Text(text = subtitle, style = subHeadingTextStyle(WeightStyle.REGULAR, R.color.textSubtitleColor))
            }
        }
        // Clipped to a circle before clickable, so the press ripple stays round.
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .clickable(onClick = headerButtonAction),
        )
    }
}
