/*
 * Tells apart the two ways a ride session can reach a capacity limit.
 */
package se.talrolor.garraro.data.managers

enum class RideSessionLimitType {
    FREE_CAPACITY_REACHED,
    MAX_CAPACITY_REACHED
}
