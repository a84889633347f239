/*
 * Handles each UI state by logging its name. On the UI thread it rebuilds the fragment UI and
 * starts or stops listening for hazard warnings. One second later, on the main dispatcher, it sets
 * up explorer perimeters.
 */
package se.talrolor.garraro.ui.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

internal class MapFragmentSetupUiStateListeners21(
    private val fragment: MapFragment,
    private val scope: CoroutineScope,
) : suspend (UiState) -> Unit {
    override suspend fun invoke(state: UiState) {
        Timber.Forest
            .tag("TrackingStateMachine-UiState")
            .d(state.name)

        fragment.activity?.runOnUiThread {
            // Skips the UI work when the fragment has no view.
            if (fragment.view == null) {
                return@runOnUiThread
            }

            fragment.setupUi(state)

            // Listens only while tracking with warnings enabled; a null setting counts as off.
            if (state == UiState.TRACKING &&
                fragment.viewModel.hazardWarningsEnabled.value == true
            ) {
                fragment.listenToShowingHazardWarning()
            } else {
                fragment.stopListenToShowingHazardWarning()
            }
        }

        // Runs even when the fragment has no view.
        scope.launch(Dispatchers.Main) {
            delay(1000L)
            fragment.setupExplorerPerimeters()
        }
    }
}
