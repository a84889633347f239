/*
 * Passes each edited text field value, together with this action's fixed search mode, to the view
 * model's search input update.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Updates search text in viewModel
 */
class SearchInputChangeAction(
    private val viewModel: SearchLocationViewModelInterface,
    private val mode: SearchLocationMode
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        viewModel.updateSearchInput(newValue, mode)
    }
}
