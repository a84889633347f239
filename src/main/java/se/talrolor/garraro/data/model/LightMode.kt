package se.talrolor.garraro.data.model

/**
 * A colour scheme forced on a view whatever the system theme; type names it in stored file names.
 */
enum class LightMode(val type: String) {
    LIGHT("light"),
    DARK("dark"),
}
