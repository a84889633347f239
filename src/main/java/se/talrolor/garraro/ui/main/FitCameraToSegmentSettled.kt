/*
 * Reports the viewport as settled once a camera fit finishes.
 */
package se.talrolor.garraro.ui.main

internal class FitCameraToSegmentSettled(private val activity: MainActivity) : () -> Unit {
    override fun invoke() { activity.onViewportSettled() }
}
