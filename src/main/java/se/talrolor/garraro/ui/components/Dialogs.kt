/*
 * Two stateless dialog composables. QrCodeDialog builds an HTTPS request from QrCodeData, and
 * Coil's SubcomposeAsyncImage loads the returned image below a title row and optional supporting
 * text. AlertDialog shows a centred title, a description and one button, with colours picked from
 * forcedStyle. Both close only through the caller's callback, so the caller controls visibility by
 * choosing whether to compose them. The previews at the end render each dialog with fixed sample
 * text.
 */
package se.talrolor.garraro.ui.components

import android.content.res.Configuration
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.SubcomposeAsyncImage
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.LightMode

@Composable
fun QrCodeDialog(
    qrCodeData: QrCodeData,
    onDismissRequest: () -> Unit
) {
    // This reads LocalConfiguration, so rotating the device recomposes with the new value.
    // Landscape caps the dialog at 500dp wide and sizes the image by height instead of width.
    val isLandscape = LocalConfiguration.current
        .orientation == Configuration.ORIENTATION_LANDSCAPE

    // The URL is rebuilt on every recomposition. appendQueryParameter percent-encodes
    // qrCodeData.url, so a link that contains & or ? stays one parameter value.
    val qrServiceUrl = Uri.Builder().apply {
        scheme("https")
        authority("qrcode.example")
        appendPath("generate")
        appendQueryParameter("d", qrCodeData.url)
        appendQueryParameter("f", "svg")
        appendQueryParameter("s", "color")
        appendQueryParameter("l", "yes")
        // This follows the system theme, not the app's LightMode, so the requested image theme can
        // differ from a forcedStyle used elsewhere.
        appendQueryParameter("t", if (isSystemInDarkTheme()) "dark" else "light")
    }.build()

    // usePlatformDefaultWidth = false removes the platform's width limit, so the Column's 32dp
    // margin and the landscape width decide the size.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The order matters here. The first padding is a margin outside the clip, and clip,
        // background and border share the 24dp shape. The final 16dp padding insets the content,
        // so putting background before clip would paint square corners.
        Column(
            modifier = Modifier
                .padding(32.dp)
                .clip(RoundedCornerShape(24.dp))
                .then(if (isLandscape) Modifier.width(500.dp) else Modifier)
                .background(colorResource(R.color.colorBackgroundDark))
                .border(1.dp, colorResource(R.color.alert_background_border), RoundedCornerShape(24.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the title whatever width is left after the 32dp close button
                // and the 4dp gap. Long titles wrap to two lines and then ellipsize instead of
                // pushing the button out.
                Text(
                    modifier = Modifier.weight(1f),
                    text = qrCodeData.title,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = heading03TextStyle(WeightStyle.BOLD, R.color.textColor),
                )
                // Clipping to CircleShape before clickable keeps the touch ripple round. A tap
                // here calls the same onDismissRequest as a back press or a tap outside the
                // dialog.
                Image(
                    painterResource(R.drawable.modal_close_button),
                    null,
                    Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .clickable(onClick = { onDismissRequest() })
                )
            }

            Spacer(Modifier.size(8.dp))

            // When supportingText is null, only the 8dp and 16dp spacers separate the title from
            // the image, 24dp in total.
            qrCodeData.supportingText?.let {
                Text(
                    text = it,
                    style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textSubtitleColor)
                )
            }
            Spacer(Modifier.size(16.dp))

            // aspectRatio(1f) keeps the image square. In portrait the width fills the column and
            // the height matches it; in landscape the height fills the space and the width
            // follows.
            SubcomposeAsyncImage(
                modifier = Modifier
                    .then(if (isLandscape) Modifier.fillMaxHeight() else Modifier.fillMaxWidth())
                    .aspectRatio(1f)
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(16.dp)),
                model = qrServiceUrl,
                contentDescription = null,
                loading = {
                },
                error = {
                }
            )
        }
    }
}

@Composable
fun AlertDialog(
    onDismiss: () -> Unit,
    title: String,
    description: String,
    buttonStringResourceId: Int = R.string.OK,
    properties: DialogProperties = DialogProperties(),
    forcedStyle: LightMode? = null,
) {
    // properties is passed straight through, so callers decide whether a back press or an outside
    // tap also triggers onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = properties
    ) {
        // LIGHT and DARK pin fixed colours whatever the theme is. Any other value, including null,
        // falls back to the theme-dependent resources, and the title and description colours
        // follow the same rule.
        val backgroundColor = when (forcedStyle) {
            LightMode.LIGHT -> R.color.colorWhite
            LightMode.DARK -> R.color.colorDark
            else -> R.color.colorBackgroundDark
        }

        val titleColor = when (forcedStyle) {
            LightMode.LIGHT -> R.color.colorBlack
            LightMode.DARK -> R.color.colorWhite
            else -> R.color.textColor
        }

        val descriptionColor = when (forcedStyle) {
            LightMode.LIGHT -> R.color.black_text_subtitle
            LightMode.DARK -> R.color.white_text_subtitle
            else -> R.color.textSubtitleColor
        }

        // spacedBy puts 16dp between the title, the description and the button. The top padding is
        // 32dp against 16dp at the bottom, so the button sits nearer the lower edge.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(colorResource(backgroundColor))
                .border(1.dp, colorResource(R.color.alert_background_border), RoundedCornerShape(24.dp))
                .padding(start = 16.dp, end = 16.dp, top = 32.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = heading04TextStyle(WeightStyle.SEMI_BOLD, titleColor)
            )

            Text(
                text = description,
                textAlign = TextAlign.Center,
                style = bodyTextStyle(WeightStyle.REGULAR, descriptionColor)
            )

            // The button and the dialog's own dismissal share onDismiss. The label comes from
            // buttonStringResourceId, which defaults to R.string.OK.
            PrimaryButton(
                { onDismiss() },
                ButtonType.NoIcon(buttonStringResourceId),
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            )
        }
    }
}

//region Previews
@DevicePreview
@Composable
private fun QrCodeDialogPreview() {
    QrCodeDialog(
        QrCodeData(
            title = "Title",
            supportingText = "Supporting Text",
            url = ""
        ),
        {}
    )
}

@DevicePreview
@Composable
private fun AlertDialogPreview() {
    AlertDialog(
        onDismiss = { },
        title = "Title",
        description = "Description"
    )
}
//endregion
