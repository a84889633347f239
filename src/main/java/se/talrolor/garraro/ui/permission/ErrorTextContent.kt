package se.talrolor.garraro.ui.permission

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.footnoteTextStyle

/**
 * Shown under the buttons when the phone still optimizes the app's battery use after a return from settings.
 */
@Composable
internal fun errorTextContent(isLandscape: Boolean) {
    Text(
        text = stringResource(R.string.battery_optimization_error),
        textAlign = TextAlign.Center,
        style = footnoteTextStyle(R.color.error_color),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = if (isLandscape) 64.dp else 16.dp, vertical = 8.dp),
    )
}
