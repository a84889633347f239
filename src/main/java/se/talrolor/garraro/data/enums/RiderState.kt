/*
 * Two rider states, stationary or riding, with no further data.
 */
package se.talrolor.garraro.data.enums

enum class RiderState {
    STATIONARY,
    RIDING,
}
