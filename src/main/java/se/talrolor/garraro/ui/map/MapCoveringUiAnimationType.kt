/*
 * Lists three animation kinds for UI that covers the map.
 */
package se.talrolor.garraro.ui.map

enum class MapCoveringUiAnimationType {
    DEFAULT,
    SEARCH,
    RIDE_PARTICIPANT_OVERVIEW,
}
