/*
 * Handles a choice in the share sheet of the planned route detail screen by passing the item, the
 * media and the fragment's current activity to ShareManager, together with a follow-up callback
 * built from the fragment and the same media.
 */
package se.talrolor.garraro.ui.routes

import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.managers.ShareManager
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetClickListener

class PlannedRouteDetailFragmentSetupBottomView13ShareBottomSheet1 (private val fragment: PlannedRouteDetailFragment) : ShareBottomSheetClickListener {
    override fun onItemSelected(item: ShareItem, mediaModel: MediaModel) {
        // fragment.activity is nullable, so the share can start after the fragment has been
        // detached, and ShareManager then receives null.
        ShareManager.handleShare(item, mediaModel, fragment.activity, PlannedRouteDetailFragmentSetupBottomView13ShareBottomSheet1OnItemSelected1(fragment, mediaModel))
    }
}
