/*
 * Models what the search list screen shows as one of four states. Default and Result carry a
 * loading phase and an optional retrieve error, while SuggestionsEmpty and SuggestionsError carry
 * neither. The shared members derive view flags by matching on the concrete state, so the empty
 * and error states give fixed answers.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.model.Suggestion

// ----------------------------------------------------------------------------
// UI State
// ----------------------------------------------------------------------------
sealed interface SearchListScreenUiState {
    /**
     * Both loading flags read the same loadingState field, so at most one of them is true at a
     * time.
     */
    val isLoadingSuggestions: Boolean
        get() = when (this) {
            is Default -> loadingState == SearchListLoadingState.LOADING_SUGGESTIONS
            is Result -> loadingState == SearchListLoadingState.LOADING_SUGGESTIONS
            is SuggestionsEmpty, SuggestionsError -> false
        }

    val isLoadingRetrieve: Boolean
        get() = when (this) {
            is Default -> loadingState == SearchListLoadingState.LOADING_RETRIEVE
            is Result -> loadingState == SearchListLoadingState.LOADING_RETRIEVE
            is SuggestionsEmpty, SuggestionsError -> false
        }

    /**
     * A Default state shows the message only when mode filtering leaves no recent searches. For
     * example, outside MAP_SEARCH, a list of only composite locations filters to empty.
     */
    fun shouldShowMessage(mode: SearchLocationMode): Boolean =
        when (this) {
            is Default -> filteredRecentSearches(mode).isEmpty()
            is Result -> false
            is SuggestionsEmpty, SuggestionsError -> true
        }

    /**
     * Any non-null retrieveError on Default or Result triggers the alert.
     */
    fun shouldShowRetrieveErrorAlert(): Boolean =
        when (this) {
            is Default -> retrieveError != null
            is Result -> retrieveError != null
            is SuggestionsEmpty, SuggestionsError -> false
        }

    data class Default(
        val recentSuggestions: List<Suggestion>,
        val loadingState: SearchListLoadingState,
        val retrieveError: String?
    ) : SearchListScreenUiState {
        /**
         * Filtering happens on each call, so the same state can give different lists for different
         * modes.
         */
        fun filteredRecentSearches(mode: SearchLocationMode): List<Suggestion> =
            // MAP_SEARCH allows all types; other modes drop composite locations
            recentSuggestions.filter {
                mode == SearchLocationMode.MAP_SEARCH || !it.locationType.isComposite()
            }
    }

    data object SuggestionsError : SearchListScreenUiState
    data class SuggestionsEmpty(val searchInput: String) : SearchListScreenUiState
    data class Result(
        val suggestions: List<Suggestion>,
        val loadingState: SearchListLoadingState,
        val retrieveError: String?
    ) : SearchListScreenUiState
}
