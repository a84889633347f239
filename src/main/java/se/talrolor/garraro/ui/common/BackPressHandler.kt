package se.talrolor.garraro.ui.common

/**
 * A screen on top of the host's stack that handles the back press itself.
 */
interface BackPressHandler {
    fun onBackPress()
}
