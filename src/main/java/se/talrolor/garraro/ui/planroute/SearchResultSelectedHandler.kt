/*
 * Acts on a picked suggestion only while hasPressedResult is false: the first call sets the flag,
 * clears focus and tells the fragment, and later calls return at once.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import se.talrolor.garraro.data.model.Suggestion

class SearchResultSelectedHandler(
    private val hasPressedResult: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val fragment: SearchLocationFragment
) : (Suggestion, Boolean) -> Unit {
    override operator fun invoke(suggestion: Suggestion, isRecent: Boolean) {
        if (hasPressedResult.value)
            return

        hasPressedResult.value = true
        focusManager.clearFocus()
        fragment.resultSelected(suggestion, isRecent)
    }
}
