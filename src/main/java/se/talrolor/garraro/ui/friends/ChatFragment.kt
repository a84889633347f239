package se.talrolor.garraro.ui.friends

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * The chat with a friend: friendsId is the friendship document, userId and name the friend's.
 */
class ChatFragment : Fragment() {
    companion object {
        private const val FRIENDS_ID = "friendsId"
        private const val USER_ID = "userId"
        private const val NAME = "name"

        fun newInstance(friendsId: String, userId: String, name: String) = ChatFragment().apply {
            arguments = bundleOf(FRIENDS_ID to friendsId, USER_ID to userId, NAME to name)
        }
    }
}
