/*
 * Fills a lazy list with suggestion rows, each drawn by the fragment's ResultListItem. Every
 * result press carries a flag saying whether this list holds recent entries.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember

import se.talrolor.garraro.data.model.Suggestion

private class SearchResultsListContent(
    private val listItems: List<Suggestion>,
    private val fragment: SearchLocationFragment,
    private val onAutoFillPressed: (String) -> Unit,
    private val onResultPressed: (Suggestion, Boolean) -> Unit,
    private val isRecent: Boolean,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(
            items = listItems,
        ) { it ->
            val onResult = remember(onResultPressed, isRecent) {
                { suggestion: Suggestion -> onResultPressed(suggestion, isRecent) }
            }
            // Autofill presses pass straight through, and only result presses get the isRecent
            // flag attached.
            fragment.ResultListItem(
                it,
                onAutoFillPressed,
                onResult,
            )
        }
    }

}
