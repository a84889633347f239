/*
 * Callback that puts the given text into the search field and resumes typing: it sends the text to
 * the view model with the caret after the last character (for "Kista", TextRange(5)), then
 * requests focus and shows the keyboard when a controller exists.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class SearchInputChangedHandler(
    private val viewModel: SearchLocationViewModelInterface,
    private val mode: SearchLocationMode,
    private val focusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?
) : (String) -> Unit {
    override operator fun invoke(text: String) {
        viewModel.updateSearchInput(
            TextFieldValue(text, selection = TextRange(text.length)),
            mode
        )

        focusRequester.requestFocus()
        keyboard?.show()
    }
}
