/*
 * Turns a list index into a key by applying the key function to the suggestion at that index. An
 * index out of range throws.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.model.Suggestion

private class SearchResultsListKeyMapper(
    private val key: (Suggestion) -> Any,
    private val items: List<Suggestion>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])

}
