package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Leaves favorites edit mode when the search field gains focus
 */
class FocusChangeAction(
    private val isEditingFavorites: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Losing focus leaves edit mode unchanged; only gaining focus forces it off.
        if (focusState.isFocused) {
            isEditingFavorites.value = false
        }
    }
}
