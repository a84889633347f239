package se.talrolor.garraro.ui.places

import se.talrolor.garraro.data.model.Image
import se.talrolor.garraro.data.model.PlaceCategory

/**
 * What the place sheet shows of the selected place; empty while no place is selected.
 */
data class PlaceBottomSheetUiState(
    val id: String = "",
    val name: String = "",
    val category: PlaceCategory? = null,
    val address: String = "",
    val images: List<Image> = listOf(),
    val description: String? = null,
    val website: String? = null,
    val planningButtonsState: PlaceBottomSheetPlanningButtonsState = PlaceBottomSheetPlanningButtonsState.DEFAULT,
    val isExpanded: Boolean = false,
)
