/*
 * Receives the chosen ShareItem together with the MediaModel it applies to.
 */
package se.talrolor.garraro.ui.shareroute

import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.model.MediaModel

interface ShareBottomSheetClickListener {
    fun onItemSelected(item: ShareItem, mediaModel: MediaModel)
}
