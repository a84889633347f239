package se.talrolor.garraro.data.managers

/**
 * Whether the main screen is in the foreground, as its onResume and onPause report it.
 */
object ForegroundManager {
    @Volatile
    var isAppInForeground = false
        private set

    fun setInForeground(inForeground: Boolean) {
        isAppInForeground = inForeground
    }
}
