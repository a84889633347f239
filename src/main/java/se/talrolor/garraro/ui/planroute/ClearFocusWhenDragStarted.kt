/*
 * Clears focus through the focus manager only while the drag-started state reads true, so a false
 * value leaves focus untouched.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

private fun clearFocusWhenDragStarted(
    focusManager: FocusManager,
    dragStartedSearchResults: State<Boolean>,
) {
    if (dragStartedSearchResults.value) {
        focusManager.clearFocus()
    }
}
