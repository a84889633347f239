package se.talrolor.garraro.data.managers

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.services.ClipboardService

/**
 * Hands the link of the shared media to the share target picked in the share sheet. Sharing in the
 * app's own chat is the caller's: shareCompletedCallback opens it. The QR code is shown by the
 * caller too.
 */
object ShareManager {

    fun handleShare(
        item: ShareItem,
        mediaModel: MediaModel,
        activity: FragmentActivity?,
        shareCompletedCallback: () -> Unit,
    ) {
        if (item == ShareItem.CHAT) return shareCompletedCallback()
        val link = mediaModel.getUrl() ?: return
        val context = activity ?: return
        val sendIntent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link)
        when (item) {
            ShareItem.MESSAGES -> context.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", link),
            )
            ShareItem.WHATSAPP, ShareItem.FACEBOOK, ShareItem.MESSENGER ->
                context.startActivity(sendIntent.setPackage(item.packageName))
            ShareItem.COPY_LINK -> ClipboardService(context).copyTextToClipboard(link)
            ShareItem.MORE -> context.startActivity(Intent.createChooser(sendIntent, null))
            else -> {}
        }
    }
}
