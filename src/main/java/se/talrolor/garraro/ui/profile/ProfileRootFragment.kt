package se.talrolor.garraro.ui.profile

import android.os.Bundle
import android.view.View
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.ui.common.RootFragment

/**
 * The profile tab: it starts on the signed-in user's profile.
 */
class ProfileRootFragment : RootFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val userId = AuthManager.currentUser?.uid ?: return
        if (showingFragment == null) replace(ProfileFragment.newInstance(userId), 0, 0)
    }
}
