package se.talrolor.garraro.ui.routes

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment

/**
 * What ShareManager leaves to the planned route detail screen: sharing in the app's chat, on the share-to-friends
 * screen.
 */
class PlannedRouteDetailFragmentSetupBottomView13ShareBottomSheet1OnItemSelected1(
    private val fragment: PlannedRouteDetailFragment,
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
