/*
 * Creates a profile fragment whose arguments hold the given user id under the userId key.
 */
package se.talrolor.garraro.ui.profile

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A user's profile.
 */
class ProfileFragment : Fragment() {
    companion object {
        private const val USER_ID = "userId"

        fun newInstance(userId: String) = ProfileFragment().apply {
            arguments = bundleOf(USER_ID to userId)
        }
    }
}
