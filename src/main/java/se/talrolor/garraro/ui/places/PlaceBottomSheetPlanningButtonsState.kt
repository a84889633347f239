/*
 * Lists the modes that decide which planning buttons the place sheet shows.
 */
package se.talrolor.garraro.ui.places

enum class PlaceBottomSheetPlanningButtonsState {
    DEFAULT,
    HIDDEN,
    PLANNING,
    NAVIGATION
}
