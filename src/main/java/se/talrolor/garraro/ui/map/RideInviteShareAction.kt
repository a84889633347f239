/*
 * Opens the share-to-friends screen for one media item as a fullscreen destination through the
 * fragment's activity communicator, sliding up on entry and down on exit.
 */
package se.talrolor.garraro.ui.map

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment

private class RideInviteShareAction(
    private val fragment: RideSessionBottomSheetFragment,
    private val mediaModel: MediaModel,
) : () -> Unit {
    override fun invoke() {
        fragment.activityCommunicator.navigateFullscreen(
            ShareToFriendsFragment.newInstance(mediaModel),
            R.animator.slide_up,
            R.animator.slide_down,
        )
    }
}
