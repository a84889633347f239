/*
 * Does the same reset as the plain end handler, but reports the viewport as settled after clearing
 * the flag and before monitoring resumes.
 */
package se.talrolor.garraro.ui.main

internal class LocationResultAnimationEndSettled(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.isAnimatingToSearchResult = false
        activity.onViewportSettled()
        activity.searchResultManager.toggleShouldMonitorMapMove(true)
    }
}
