/*
 * Road preferences. fetchRoute sends the constant's name, e.g. "TWISTY", to the engine.
 */
package se.talrolor.garraro.data.enums

enum class RoadType {
    FAST,
    AVOID_HIGHWAY,
    CURVY,
    TWISTY,
}
