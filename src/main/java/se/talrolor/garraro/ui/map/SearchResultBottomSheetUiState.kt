/*
 * Holds the search result sheet's title, optional description and planning buttons state.
 */
package se.talrolor.garraro.ui.map

data class SearchResultBottomSheetUiState(
    val title: String = "",
    val description: String? = null,
    val buttonsState : SearchResultBottomSheetViewModel.PlanningButtonsState = SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT
)
