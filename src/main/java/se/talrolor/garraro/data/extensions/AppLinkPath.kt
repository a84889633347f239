/*
 * Names four app-link destinations, each paired with a fixed path string.
 */
package se.talrolor.garraro.data.extensions

enum class AppLinkPath(val path: String) {
    PLANNED_ROUTE("planned-routes"),

    TRACKED_ROUTE("routes"),

    PREMIUM("premium"),

    RIDE_SESSION("ride-sessions");
}
