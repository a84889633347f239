/*
 * Lists the kinds of failure a ride session operation can report.
 */
package se.talrolor.garraro.data.managers

enum class RideSessionError {
    GENERIC_ERROR,
    SESSION_NOT_FOUND_ERROR,
    FEATURE_DISABLED_ERROR,
    SESSION_LISTENER_ERROR,
    NO_INTERNET_ERROR,
}
