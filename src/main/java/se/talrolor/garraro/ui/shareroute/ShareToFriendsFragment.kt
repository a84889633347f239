package se.talrolor.garraro.ui.shareroute

import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.data.model.MediaModel

/**
 * Where a rider sends a route, post or ride session to friends.
 */
@AndroidEntryPoint
class ShareToFriendsFragment : Hilt_ShareToFriendsFragment() {

    private var mediaModel: MediaModel? = null

    companion object {
        fun newInstance(mediaModel: MediaModel) = ShareToFriendsFragment().apply { this.mediaModel = mediaModel }
    }
}
