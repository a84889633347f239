package se.talrolor.garraro.ui.socialfeed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A feed post with its comments, scrolled to commentId when one is given.
 */
class SocialFeedPostDetailFragment : Fragment() {
    companion object {
        private const val POST_ID = "postId"
        private const val LIST_TYPE = "listType"
        private const val COMMENT_ID = "commentId"

        fun newInstance(postId: String, listType: SocialFeedListType, commentId: String? = null) =
            SocialFeedPostDetailFragment().apply {
                arguments = bundleOf(POST_ID to postId, LIST_TYPE to listType, COMMENT_ID to commentId)
            }
    }
}
