/*
 * Holds an empty mock list and drops repeated recent suggestions.
 */
package se.talrolor.garraro.data.model

internal val suggestionsMockList: List<Suggestion> = emptyList()

fun List<Suggestion>.removeRecentSuggestionDuplicates(): List<Suggestion> {
    val seen = mutableSetOf<Suggestion>()
    // Keeps the first of each match, in order.
    return filter { seen.none { s -> s.isRecentSuggestionSame(it) } && seen.add(it) }
}
