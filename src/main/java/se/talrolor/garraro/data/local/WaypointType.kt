package se.talrolor.garraro.data.local

/**
 * The role of a waypoint in a route; a dropped pin that is not a waypoint yet is NEW.
 */
enum class WaypointType {
    START,
    STOP,
    DESTINATION,
    NEW,
}
