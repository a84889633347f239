/*
 * Turns a one-argument result click into the two-argument callback, adding the recent flag fixed
 * at construction.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.model.Suggestion

class SearchResultClickHandler(
    private val onResultPressed: (Suggestion, Boolean) -> Unit,
    private val isRecent: Boolean
) : (Suggestion) -> Unit {
    override operator fun invoke(result: Suggestion) {
        onResultPressed(result, isRecent)
    }
}
