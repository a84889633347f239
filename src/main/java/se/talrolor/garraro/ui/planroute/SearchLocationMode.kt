/*
 * Names the mode a location search runs in. The view model interface takes it to pick a
 * placeholder and icon and to handle input.
 */
package se.talrolor.garraro.ui.planroute

enum class SearchLocationMode {
    MAP_SEARCH,
    LIST_SEARCH,
    ADD_FAVORITE,
}
