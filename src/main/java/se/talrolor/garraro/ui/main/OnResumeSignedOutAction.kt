package se.talrolor.garraro.ui.main

import se.talrolor.garraro.data.managers.SignOutType

/**
 * After the user's sign-in was found invalid on resume: signs out to the start screen.
 */
internal class OnResumeSignedOutAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.signOut(SignOutType.INVALID_USER)
    }
}
