/*
 * Runs the optional caller callback when a camera animation ends, and only then reports the
 * viewport as settled.
 */
package se.talrolor.garraro.ui.main

internal class CameraToPointAnimationEnd(private val onEndCallback: (() -> Unit)?, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        onEndCallback?.invoke()
        activity.onViewportSettled()
    }
}
