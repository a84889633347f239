/*
 * A suspend effect that clears focus from the focus manager only while the favorites drag-started
 * state reads true.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope

// MARK: - Effects/Actions

/**
 * Clear focus when dragging starts
 */
class ClearFocusOnDragEffect(
    private val focusManager: FocusManager,
    private val dragStartedFavorites: State<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read once per run, so a later change to the flag has no effect until the
        // effect runs again.
        if (dragStartedFavorites.value) {
            focusManager.clearFocus()
        }
    }
}
