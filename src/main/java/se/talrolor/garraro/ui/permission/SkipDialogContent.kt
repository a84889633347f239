package se.talrolor.garraro.ui.permission

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.heading03TextStyle

@Composable
internal fun SkipDialogContent(
    isLandscape: Boolean,
    onDismissRequest: () -> Unit,
    onSkip: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 16.dp)
            .clip(RoundedCornerShape(24.dp))
            .then(if (isLandscape) Modifier.width(500.dp) else Modifier)
            .background(colorResource(R.color.colorBackgroundDark))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.battery_skip_alert_title),
            textAlign = TextAlign.Center,
            style = heading03TextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
        )

        Text(
            text = stringResource(R.string.battery_skip_alert_description),
            style = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor)
        )

        when (isLandscape) {
            true -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    SecondaryButton(
                        buttonType = ButtonType.NoIcon(R.string.No),
                        onClick = { onDismissRequest() },
                        modifier = Modifier.weight(1f)
                    )

                    PrimaryButton(
                        buttonType = ButtonType.NoIcon(R.string.Yes),
                        onClick = { onSkip() },
                        modifier = Modifier.weight(1f),
                    )
                }
            }

            false -> {
                SecondaryButton(
                    buttonType = ButtonType.NoIcon(R.string.no_take_me_back),
                    onClick = { onDismissRequest() },
                    modifier = Modifier.fillMaxWidth()
                )

                PrimaryButton(
                    buttonType = ButtonType.NoIcon(R.string.yes_skip),
                    onClick = { onSkip() },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
