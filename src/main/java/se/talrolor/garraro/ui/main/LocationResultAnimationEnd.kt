/*
 * When the animation ends, this clears the search-result animation flag and turns map-move
 * monitoring back on, without reporting the viewport as settled.
 */
package se.talrolor.garraro.ui.main

internal class LocationResultAnimationEnd(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.isAnimatingToSearchResult = false
        activity.searchResultManager.toggleShouldMonitorMapMove(true)
    }
}
