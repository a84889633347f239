/*
 * Handles a share sheet choice from the planned routes list by handing the item, the media and the
 * fragment's activity to ShareManager, along with a follow-up callback that keeps the fragment and
 * the media.
 */
package se.talrolor.garraro.ui.routes

import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.managers.ShareManager
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetClickListener

class PlannedRoutesListFragmentSetRideButtonListener1OnShareButtonTappedShareBottomSheet1 (private val fragment: PlannedRoutesListFragment) : ShareBottomSheetClickListener {
    override fun onItemSelected(item: ShareItem, mediaModel: MediaModel) {
        // The activity is read when the choice is made, not when the sheet was opened, so it is
        // null if the fragment has been detached by then.
        ShareManager.handleShare(item, mediaModel, fragment.activity, PlannedRoutesListFragmentSetRideButtonListener1OnShareButtonTappedShareBottomSheet1OnItemSelected1(fragment, mediaModel))
    }
}
