/*
 * Shows snackbars through a Material 3 host but replaces the default look with a rounded box in
 * inverted colors. Snackbar passes each queued snackbar's message to CustomSnackbar and turns a
 * tap on the box into performAction, so a caller suspended in showSnackbar resumes with an
 * action-performed result.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

@Composable
fun Snackbar(snackBarHostState: SnackbarHostState, modifier: Modifier = Modifier) {
    SnackbarHost(
        hostState = snackBarHostState,
        modifier = modifier,
        snackbar = { CustomSnackbar(message = it.visuals.message) { it.performAction() } }
    )
}

@Composable
internal fun CustomSnackbar(message: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(color = colorResource(R.color.background_color_inverted))
            .alpha(0.8f)
            .clickable { onClick() }
    ) {
        Text(
            text = message,
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                )
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            style = subHeadingTextStyle(
                fontWeightStyle = WeightStyle.REGULAR,
                colorRes = R.color.invertedTextColor
            ),
            textAlign = TextAlign.Start
        )
    }
}

@Composable
private fun SnackbarPreview() {
    CustomSnackbar(message = "Snackbar message") { }
}
