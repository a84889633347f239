/*
 * Draws a 56dp map marker for a ride participant by stacking layers in a Box, where later children
 * paint over earlier ones. The layers are a blurred drop shadow, a circular avatar, an optional
 * dimmed overlay with a state icon, and two ring borders. One state value, derived from the
 * participant, picks the overlay icon and the crashed styling. The premium flag picks the ring
 * colour only when the participant has not crashed. A private preview renders a participant with
 * no bitmap.
 */
package se.talrolor.garraro.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import java.util.Date
import kotlin.collections.emptyMap
import kotlin.collections.listOf
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.innerShadow
import se.talrolor.garraro.data.model.DeviceParticipantState
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.model.RideParticipant

@Composable
fun RideParticipantAnnotation(
    bitmap: Bitmap?,
    rideParticipant: RideParticipant
) {
    // Derived once per composition and read by every state-dependent layer below, so the overlay
    // and the ring colours always agree on the same state.
    val state = DeviceParticipantState.createForParticipant(rideParticipant)
    val premium = rideParticipant.user.isPremium
    // Crashed is checked before premium in both ring layers, so a crashed premium rider gets the
    // error-coloured ring rather than the gradient.
    val crashed = state == DeviceParticipantState.CRASHED
    // The 36dp avatar sits centred in 56dp, leaving (56 - 36) / 2 = 10dp on each side for the 8dp
    // unbounded shadow blur and its 4dp downward offset to spread into.
    Box(
        modifier = Modifier
            .size(56.dp)
    ) {
        // Drop shadow
        Box(
            modifier = Modifier
                .blur(8.dp, BlurredEdgeTreatment.Unbounded)
                .align(Alignment.Center)
                .offset(y = 4.dp)
                .size(36.dp)
                .clip(CircleShape)
                .alpha(0.22f)
                .background(Color.Black)
        )
        // A null bitmap falls back to the helmet drawable. Both branches use the same modifiers,
        // so the visible circle is 36 - 2 × 0.3 = 35.4dp either way.
        bitmap?.let { bitmap ->
            Image(bitmap.asImageBitmap(),
                null,
                modifier = Modifier
                    .then(
                        Modifier
                            .size(36.dp)
                            .padding(0.3.dp)
                            .clip(CircleShape)
                            .align(Alignment.Center)
                    )
            )
        } ?: Image(
            painterResource(R.drawable.helmet_v2), null,
            modifier = Modifier
                .then(
                    Modifier
                        .size(36.dp)
                        .padding(0.3.dp)
                        .clip(CircleShape)
                        .align(Alignment.Center)
                )
        )
        // The overlay layers are drawn only when the state supplies a drawable id. Otherwise the
        // avatar shows undimmed under the rings.
        state.overlayResourceId?.let {
            // This disc darkens the avatar at 33% opacity of colorDark. At 35dp it stays just
            // inside the 35.4dp picture and under the rings.
            Box(
                Modifier
                    .then(
                        Modifier
                            .size(35.dp)
                            .align(Alignment.Center)
                            .clip(CircleShape)
                    )
                    .alpha(0.33f)
                    .background(colorResource(R.color.colorDark))
            )
            // This is a blurred black copy of the state icon that forms a dark halo behind the
            // sharp copy drawn last. Its size follows the same crashed rule, 27dp or 18dp, so the
            // halo lines up with the icon.
            Icon(
                painterResource(it),
                null,
                Modifier
                    .align(Alignment.Center)
                    .then(Modifier.size(if (crashed) 27.dp else 18.dp))
                    .blur(1.dp, BlurredEdgeTreatment.Unbounded)
                    .alpha(0.9f),
                Color.Black
            )
            // This is an identical second halo layer. Where both copies are opaque, stacking two
            // 0.9-alpha layers gives a combined coverage of 1 - 0.1 × 0.1 = 0.99.
            Icon(
                painterResource(it),
                null,
                Modifier
                    .align(Alignment.Center)
                    .then(Modifier.size(if (crashed) 27.dp else 18.dp))
                    .blur(1.dp, BlurredEdgeTreatment.Unbounded)
                    .alpha(0.9f),
                Color.Black
            )
            // The icon is drawn unblurred with its own colours, because Image applies no tint. A
            // crashed icon is 27dp at full opacity; any other state shows an 18dp icon at 75%.
            Image(
                painterResource(it),
                null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .then(Modifier.size(if (crashed) 27.dp else 18.dp))
                    .alpha(if (crashed) 1f else .75f)
            )
        }
        // This is the main 2dp ring over the avatar's edge, with an inner shadow from the
        // innerShadow extension at zero offset. Its colour is error for crashed, a vertical
        // premium gradient for premium, and white otherwise.
        Box(
            Modifier
                .then(
                    Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .align(Alignment.Center)
                        .then(
                            if (crashed) {
                                Modifier.border(2.dp, colorResource(R.color.error_color), CircleShape)
                            } else if (premium) {
                                Modifier.border(
                                    2.dp,
                                    Brush.verticalGradient(
                                        listOf(
                                            colorResource(R.color.color_premium_gradient),
                                            colorResource(R.color.colorPremium),
                                        )
                                    ),
                                    CircleShape
                                )
                            } else {
                                Modifier.border(2.dp, colorResource(R.color.colorWhite), CircleShape)
                            }
                        )
                        .padding(0.3.dp)
                        .innerShadow(
                            CircleShape,
                            Color.Black,
                            offsetX = 0.dp,
                            offsetY = 0.dp
                        ),
                )
        )
        // This thinner 1dp ring is drawn last, 0.05dp larger on each side than the main ring. It
        // repeats the same crashed, premium, white colour choice, so both rings always match.
        Box(
            Modifier
                .then(
                    Modifier
                        .size(36.1.dp)
                        .clip(CircleShape)
                        .align(Alignment.Center)
                        .then(
                            if (crashed) {
                                Modifier.border(1.dp, colorResource(R.color.error_color), CircleShape)
                            } else if (premium) {
                                Modifier.border(
                                    1.dp,
                                    Brush.verticalGradient(
                                        listOf(
                                            colorResource(R.color.color_premium_gradient),
                                            colorResource(R.color.colorPremium),
                                        )
                                    ),
                                    CircleShape
                                )
                            } else {
                                Modifier.border(1.dp, colorResource(R.color.colorWhite), CircleShape)
                            }
                        )
                )
        )
    }
}

@Composable
@Preview
private fun RideParticipantAnnotationPreview() {

    // The null bitmap shows the helmet fallback, and a false premium flag gives the white ring
    // unless the derived state is crashed.
    RideParticipantAnnotation(
        null,
        RideParticipant(
            "1",
            Date(),
            Date(),
            "1",
            PublicUser("Alex Example", false, emptyMap()),
            null, ParticipantState.STATIONARY,
            Date()
        )
    )

}
