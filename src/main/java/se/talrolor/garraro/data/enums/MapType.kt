/*
 * Four map display types, listed as constants with no extra data.
 */
package se.talrolor.garraro.data.enums

enum class MapType {
    DEFAULT,
    LIGHT,
    TOPOGRAPHIC,
    SATELLITE,
}
