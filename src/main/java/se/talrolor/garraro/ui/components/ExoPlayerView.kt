package se.talrolor.garraro.ui.components

import android.net.Uri
import android.widget.VideoView
import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Plays the video at [videoUrl] on [backgroundColor], with the platform's video view (this build has no media
 * library). [onError] is called when the video cannot be played.
 */
@Composable
fun ExoPlayerView(
    videoUrl: String,
    @ColorRes backgroundColor: Int,
    modifier: Modifier = Modifier,
    loop: Boolean = false,
    volume: Float = 1f,
    onError: () -> Unit = {},
) {
    AndroidView(
        modifier = modifier.background(colorResource(backgroundColor)),
        factory = { context ->
            VideoView(context).apply {
                setOnPreparedListener { player ->
                    player.isLooping = loop
                    player.setVolume(volume, volume)
                    start()
                }
                setOnErrorListener { _, _, _ ->
                    onError()
                    true
                }
                setVideoURI(Uri.parse(videoUrl))
            }
        },
        onRelease = { it.stopPlayback() },
    )
}
