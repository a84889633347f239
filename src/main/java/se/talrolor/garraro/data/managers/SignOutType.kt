package se.talrolor.garraro.data.managers

/**
 * Why the user was signed out.
 */
enum class SignOutType {
    INVALID_USER,
}
