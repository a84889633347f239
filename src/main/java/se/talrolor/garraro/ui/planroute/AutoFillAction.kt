/*
 * Binds a suggestion to a callback as a no-argument function that passes on only the suggestion's
 * name.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.model.Suggestion

private class AutoFillAction(
    private val onAutoFillPressed: (String) -> Unit,
    private val suggestion: Suggestion,
) : () -> Unit {
    override fun invoke() = onAutoFillPressed(suggestion.name)
}
