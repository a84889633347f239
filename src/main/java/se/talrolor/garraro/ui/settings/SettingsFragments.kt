package se.talrolor.garraro.ui.settings

/**
 * The settings screen to open first; NONE opens the settings' start screen.
 */
enum class SettingsFragments(val type: String) {
    NONE("none"),
}
