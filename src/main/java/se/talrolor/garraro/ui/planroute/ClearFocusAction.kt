package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.focus.FocusManager

/**
 * Clears focus from the search field
 */
class ClearFocusAction(
    private val focusManager: FocusManager
) : () -> Unit {
    override fun invoke() {
        // Clears whichever element currently holds focus, not one specific field.
        focusManager.clearFocus()
    }
}
