/*
 * Composable that shows the main-map search bar only in the DEFAULT and PRE_PLANNING states and
 * draws nothing otherwise. A click closes the bottom sheet first, then opens the map-search
 * location screen fullscreen with slide-up and slide-down animations.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.DynamicSearchBar
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchLocationMode

internal class MapFragmentSetupSearchBar11(
    private val state: UiState,
    private val fragment: MapFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The state is fixed when the instance is built, so showing a different state needs a new
        // instance.
        if (state == UiState.DEFAULT || state == UiState.PRE_PLANNING) {
            DynamicSearchBar("", placeholderText = stringResource(R.string.search_bar_main_map), onClick = {
                fragment.tabActivityCommunicator.closeBottomSheet()

                fragment.activityCommunicator.navigateFullscreen(
                    SearchLocationFragment.newInstance(SearchLocationMode.MAP_SEARCH),
                    R.animator.slide_up,
                    R.animator.slide_down
                )
            })
        }
    }
}
