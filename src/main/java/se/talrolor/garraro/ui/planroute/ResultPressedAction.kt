/*
 * Binds a suggestion to a callback as a no-argument function that hands over the whole suggestion.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.model.Suggestion

private class ResultPressedAction(
    private val onResultPressed: (Suggestion) -> Unit,
    private val suggestion: Suggestion,
) : () -> Unit {
    override fun invoke() = onResultPressed(suggestion)
}
