/*
 * Builds an info screen for one friend; the friend's id and name go into the arguments bundle, so
 * they survive re-creation.
 */
package se.talrolor.garraro.ui.safetytracking

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * What safety tracking shares with the given friend.
 */
class SafetyTrackingInfoFragment : Fragment() {
    companion object {
        private const val USER_ID = "userId"
        private const val USER_NAME = "userName"

        fun newInstance(userId: String, userName: String) = SafetyTrackingInfoFragment().apply {
            arguments = bundleOf(USER_ID to userId, USER_NAME to userName)
        }
    }
}
