package se.talrolor.garraro.ui.onboarding

import androidx.fragment.app.FragmentActivity

/**
 * What the app checks once a user is signed in.
 */
object Launcher {
    /**
     * The release notes a "what's new" screen would show are not part of this app's code, so there is nothing to
     * show after sign-in.
     */
    fun checkWhatsNew(activity: FragmentActivity?) = Unit
}
