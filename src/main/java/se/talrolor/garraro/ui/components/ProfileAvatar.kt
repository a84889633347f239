/*
 * Loads a user's profile image URI asynchronously, then draws it cropped to a circle of size dp,
 * with an optional ring and a centred overlay icon. While the URI is null the request model is
 * null and the helmet shows. The same helmet stands in while loading and on failure.
 */
package se.talrolor.garraro.ui.components

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.ImageSize
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.model.DeviceParticipantState

/**
 * A user's round profile image (the helmet until it has loaded, or when there is none), ringed
 * red for a crashed participant or in the premium gradient, with the participant state's overlay
 * icon when one is given.
 */
@Composable
fun ProfileAvatar(
    userId: String,
    size: Int,
    isPremium: Boolean,
    modifier: Modifier = Modifier,
    deviceParticipantState: DeviceParticipantState? = null,
) {
    // Starts as null and reruns the lookup whenever userId changes; a null result keeps the
    // helmet.
    val imageUri by produceState<Uri?>(null, userId) {
        value = StorageManager.getAndCacheUserProfileImageUrl(userId, ImageSize.XS)
    }
    val helmet = painterResource(R.drawable.helmet_v2)
    // A crashed state wins over premium, so a crashed premium user gets the red ring; with
    // neither, no border is drawn.
    val ring = when {
        deviceParticipantState == DeviceParticipantState.CRASHED ->
            Modifier.border(2.dp, colorResource(R.color.error_color), CircleShape)
        isPremium -> Modifier.border(
            2.dp,
            Brush.verticalGradient(listOf(colorResource(R.color.color_premium_gradient), colorResource(R.color.colorPremium))),
            CircleShape,
        )
        else -> Modifier
    }
    Box(modifier = modifier.size(size.dp), contentAlignment = Alignment.Center) {
        // Cached under the path alone, as StorageManager evicts a user's image by its path.
        AsyncImage(
            model = imageUri?.let {
                // Both cache keys use only the path, so two URIs that differ only in their query
                // share one cached image.
                ImageRequest.Builder(LocalContext.current).data(it).memoryCacheKey(it.path).diskCacheKey(it.path).build()
            },
            contentDescription = null,
            placeholder = helmet,
            error = helmet,
            fallback = helmet,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .then(ring),
        )
        deviceParticipantState?.overlayResourceId?.let {
            // Half the avatar size, centred by the Box: a 40dp avatar gets a 20dp overlay in its
            // middle. A state without an overlay id draws nothing.
            Image(painterResource(it), null, Modifier.size((size / 2).dp))
        }
    }
}
