/*
 * Hides the ride session bottom sheet whenever the collected should-hide flow emits true.
 */
package se.talrolor.garraro.ui.map

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.FlowCollector

internal class RideSessionShouldHideCollector(
    private val fragment: RideSessionBottomSheetFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False is ignored, so this collector never shows the sheet again.
        if (value) {
            fragment.setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }
}
