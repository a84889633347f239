/*
 * Renders a composable into a bitmap without putting it on the device's screen. useVirtualDisplay
 * creates a 1×1 virtual display backed by an ImageReader surface and releases both when its block
 * returns or throws. captureComposable, called inside it, shows a Presentation on that display
 * that holds a ComposeView with its own lifecycle owner. It suspends until the content calls
 * capture, then draws the view into a bitmap of the requested size.
 */
package se.talrolor.garraro.ui.components

import android.app.Presentation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Lets captured content say when it is ready to be drawn into the bitmap.
 */
class CaptureScope(val capture: () -> Unit)

/**
 * Runs block with a private off-screen display (so drawing needs no window of the app's own) and
 * releases the display afterwards.
 */
suspend fun <T> Context.useVirtualDisplay(block: suspend (VirtualDisplay) -> T): T {
    /**
     * The display only needs a surface to exist; pixels are taken by drawing the view, never from
     * this reader, so 1×1 with one buffer is enough.
     */
    val reader = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1)
    /**
     * Uses the device's density so dp layout on the display matches the screen; OWN_CONTENT_ONLY
     * stops the display from mirroring another display.
     */
    val display = (getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).createVirtualDisplay(
        "capture", 1, 1, resources.displayMetrics.densityDpi, reader.surface,
        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
    )
    /**
     * The finally block frees the display and reader even if block throws or the coroutine is
     * cancelled.
     */
    return try {
        block(display)
    } finally {
        display.release()
        reader.close()
    }
}

/**
 * Composes content at size on virtualDisplay and returns what it drew once it calls capture().
 */
suspend fun Context.captureComposable(
    size: DpSize,
    density: Density,
    virtualDisplay: VirtualDisplay,
    content: @Composable CaptureScope.() -> Unit,
): ImageBitmap = withContext(Dispatchers.Main) {
    // Pixel size shared by the bitmap and the view; e.g. 100.dp at density 2.5 gives 250 px.
    val width = with(density) { size.width.roundToPx() }
    val height = with(density) { size.height.roundToPx() }
    // Presentation is a dialog on the virtual display, which gives the ComposeView a window there;
    // withContext keeps all this on the main thread.
    val presentation = Presentation(this@captureComposable, virtualDisplay.display)
    // Resumed from creation; the finally block moves it to DESTROYED so the composition does not
    // stay resumed after the capture.
    val owner = CaptureOwner()
    try {
        suspendCancellableCoroutine { continuation ->
            val view = ComposeView(presentation.context)
            // CaptureOwner supplies both the lifecycle owner and the saved-state owner that
            // ComposeView looks up in its view tree.
            view.setViewTreeLifecycleOwner(owner)
            view.setViewTreeSavedStateRegistryOwner(owner)
            // capture may be called more than once; each call draws again, but only the first
            // result resumes the coroutine, because later ones find it no longer active.
            val scope = CaptureScope {
                // Drawn after the frame that asked for it has been laid out.
                view.post {
                    // A new ARGB bitmap at the computed pixel size, which the view draws into
                    // through a Canvas.
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    if (continuation.isActive) continuation.resume(bitmap.asImageBitmap())
                }
            }
            view.setContent {
                // The content sees the density passed in rather than the display's, so its dp
                // values match the width and height computed above.
                CompositionLocalProvider(LocalDensity provides density) { scope.content() }
            }
            // The layout params fix the view at the bitmap's pixel size, so what is drawn fits the
            // bitmap exactly.
            presentation.setContentView(view, ViewGroup.LayoutParams(width, height))
            // Showing the presentation attaches the view and starts composition; the coroutine
            // stays suspended until capture resumes it.
            presentation.show()
        }
    } finally {
        // Runs whether the capture finished, threw or was cancelled, and closes the window before
        // the lifecycle is destroyed.
        presentation.dismiss()
        owner.lifecycle.currentState = Lifecycle.State.DESTROYED
    }
}

// Keeps the off-screen composition resumed for as long as the capture runs.
private class CaptureOwner : SavedStateRegistryOwner {
    private val registry = LifecycleRegistry(this)
    /**
     * performRestore must run before the registry can be used; null means there is no earlier
     * state to restore.
     */
    private val savedState = SavedStateRegistryController.create(this).apply { performRestore(null) }
    override val lifecycle: LifecycleRegistry get() = registry
    override val savedStateRegistry: SavedStateRegistry get() = savedState.savedStateRegistry

    init {
        // Moved straight to RESUMED, so the composition is active as soon as the view is attached.
        registry.currentState = Lifecycle.State.RESUMED
    }
}
