/*
 * Names whether a search list is idle or loading retrieval or suggestion results.
 */
package se.talrolor.garraro.ui.planroute

enum class SearchListLoadingState {
    IDLE,
    LOADING_RETRIEVE,
    LOADING_SUGGESTIONS,
}
