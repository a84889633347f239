package se.talrolor.garraro.data.model

/**
 * Where a waypoint was picked.
 */
enum class WaypointSource {
    DROPPED_PIN,
    PLACE,
}
