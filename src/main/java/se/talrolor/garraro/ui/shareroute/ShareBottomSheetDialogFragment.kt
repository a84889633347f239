/*
 * Shows a bottom sheet of share targets for one piece of media and hands the chosen target back to
 * a listener. The list of targets depends on the media's subtype and on which external apps are
 * installed. The media is kept in the fragment arguments and read back through the mediaModel
 * getter on each access, while the listener is held only in memory. onCreateView inflates the
 * data-bound layout, fills shareTypes and only then sets the Compose content, so the row reads a
 * finished list. Tapping a target calls the listener with that target and the media, then
 * dismisses; the close button only dismisses.
 */
package se.talrolor.garraro.ui.shareroute

import android.app.Dialog
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.PlannedRouteMediaModel
import se.talrolor.garraro.data.model.RideSessionMediaModel
import se.talrolor.garraro.data.model.RouteMediaModel
import se.talrolor.garraro.databinding.ShareBottomSheetBinding

class ShareBottomSheetDialogFragment() : BottomSheetDialogFragment() {

    /**
     * The media goes into the arguments, so Android can re-create the sheet; the listener cannot
     * go there, so a re-created sheet closes.
     */
    constructor(mediaModel: MediaModel, callback: ShareBottomSheetClickListener) : this() {
        // Stored under MEDIA_MODEL as a Parcelable so the mediaModel getter can read it back with
        // the same key and type.
        arguments = bundleOf(MEDIA_MODEL to mediaModel as Parcelable)
        this.callback = callback
    }

    /**
     * Not cached: each access unpacks the arguments again. requireArguments throws if no arguments
     * were set, and the !! throws if the key is absent or holds something that is not a
     * MediaModel.
     */
    val mediaModel: MediaModel
        get() = BundleCompat.getParcelable(requireArguments(), MEDIA_MODEL, MediaModel::class.java)!!
    /**
     * Assigned only by the secondary constructor; onCreate checks isInitialized to find instances
     * that never received a listener.
     */
    lateinit var callback: ShareBottomSheetClickListener
        private set

    private lateinit var binding: ShareBottomSheetBinding
    /**
     * This order is kept after filtering, so installed apps always appear as WhatsApp, Facebook,
     * Messenger.
     */
    private val externalShareItems = listOf(ShareItem.WHATSAPP, ShareItem.FACEBOOK, ShareItem.MESSENGER)
    /**
     * Empty until setupShareTypesList runs. It is a plain field, not Compose state, so later
     * changes would not recompose the row.
     */
    private var shareTypes: List<ShareItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a listener, any tap would throw when reading callback, so such an instance
        // closes instead of showing its items.
        if (!::callback.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container; the root is returned to the fragment. binding must be set
        // before setupUI, because setupComposeView uses it.
        binding = DataBindingUtil.inflate(inflater, R.layout.share_bottom_sheet, container, false)
        setupUI()
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Together with the expanded state below, this opens the sheet at full height, and
        // dragging it down hides it rather than stopping at a peek height.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    /**
     * Clears the background of the sheet container that wraps this view, so only the layout's own
     * background shows. The cast throws if the parent is not a View.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundResource(R.color.colorTransparent)
    }

    private fun setupUI() {
        // Must run before setupComposeView so the content is built from the filled list rather
        // than the empty default.
        setupShareTypesList()
        setupComposeView()
    }

    // External apps are only offered when they are installed on the device.
    private fun setupShareTypesList() {
        val installedExternalShareItems = externalShareItems.filter { isPackageInstalled(it.packageName) }
        // Example: a RouteMediaModel with only WhatsApp installed gives CHAT, SHARE_IMAGE,
        // MESSAGES, WHATSAPP, COPY_LINK, MORE. A PlannedRouteMediaModel drops SHARE_IMAGE, and a
        // RideSessionMediaModel has QR_CODE in second place. Any other subtype gets an empty list,
        // which leaves the row blank.
        shareTypes = when (mediaModel) {
            is RouteMediaModel ->
                listOf(
                    ShareItem.CHAT,
                    ShareItem.SHARE_IMAGE,
                    ShareItem.MESSAGES,
                ) + installedExternalShareItems + listOf(ShareItem.COPY_LINK, ShareItem.MORE)
            is PlannedRouteMediaModel ->
                listOf(
                    ShareItem.CHAT,
                    ShareItem.MESSAGES,
                ) + installedExternalShareItems + listOf(ShareItem.COPY_LINK, ShareItem.MORE)
            is RideSessionMediaModel ->
                listOf(
                    ShareItem.CHAT,
                    ShareItem.QR_CODE,
                    ShareItem.MESSAGES,
                ) + installedExternalShareItems + listOf(ShareItem.COPY_LINK, ShareItem.MORE)
            else -> emptyList()
        }
    }

    private fun isPackageInstalled(packageName: String?): Boolean {
        // Items whose package name is null or empty never reach PackageManager and are never
        // offered.
        if (packageName.isNullOrEmpty()) return false
        return try {
            // With no context, such as when the fragment is detached, every app counts as not
            // installed.
            val packageManager = context?.packageManager ?: return false
            // The returned info is discarded; only whether the call succeeds or throws
            // NameNotFoundException decides the result.
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @Composable
    private fun ShareItemList(shareItems: List<ShareItem>) {
        // A horizontally scrolling row with 8dp padding at both ends and 8dp gaps between items.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // This call resolves to the composable member below, not to the ShareItem enum, which
            // has no callable constructor.
            items(shareItems) { item ->
                ShareItem(item)
            }
        }
    }

    /**
     * Draws one 72dp-wide target: a 64dp coloured circle with the icon, an optional badge, and a
     * two-line label. Both the whole column and the circle are clickable with the same action. The
     * column has no press indication, while the circle uses the default one.
     */
    @Composable
    fun ShareItem(item: ShareItem) {
        // Remembered so the same interaction source is kept across recompositions of this item.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier =
                Modifier
                    .width(72.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The listener runs before dismiss, so it receives the item and media
                        // while the fragment is still attached.
                        callback.onItemSelected(item, mediaModel)
                        dismiss()
                    },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // clip comes before background, so the fill is circular. If the item has no colour
                // of its own, share_button_background is used.
                Box(
                    modifier =
                        Modifier
                            .clip(CircleShape)
                            .background(colorResource(item.backgroundResource ?: R.color.share_button_background))
                            .size(64.dp)
                            .clickable {
                                callback.onItemSelected(item, mediaModel)
                                dismiss()
                            },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(item.iconResource),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                    )
                }
                // Flagged items get a 24dp badge in the bottom-end corner. drawBehind fills the
                // whole 24dp with a black circle, then the 3dp padding shrinks the image to 18dp,
                // leaving a 3dp black ring around it.
                if (item.isGarraro) {
                    Image(
                        painter = painterResource(R.drawable.garraro),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .align(Alignment.BottomEnd)
                                .size(24.dp)
                                .drawBehind {
                                    drawCircle(Color.Black)
                                }
                                .padding(3.dp),
                    )
                }
            }
            Spacer(modifier = Modifier.size(6.dp))
            // minLines and maxLines are both 2, so every label takes two lines of height and the
            // icons stay level across the row. Longer labels are cut off with an ellipsis.
            Text(
                text = stringResource(item.stringResource),
                modifier = Modifier.fillMaxWidth(),
                style =
                    TextStyle(
                        color = colorResource(R.color.textColor),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    ),
                minLines = 2,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    private fun setupComposeView() {
        // The content reads mediaModel and shareTypes at composition time. Neither is observable
        // state, so it does not update if they change later.
        binding.composeView.setContent {
            val configuration = LocalConfiguration.current
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
            ) {
                // A centred 58x4dp rounded bar drawn as a drag handle.
                Box(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.Center) {
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(colorResource(R.color.modal_handle))
                                .size(58.dp, 4.dp),
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight(1F) gives the text column all the width left after the 32dp close
                    // button.
                    Column(modifier = Modifier.weight(1F), horizontalAlignment = Alignment.Start) {
                        // The title depends on the subtype: routes and planned routes share one
                        // string, ride sessions use the invite text, and any other subtype shows
                        // an empty title.
                        Text(
                            text =
                                when (mediaModel) {
                                    is PlannedRouteMediaModel, is RouteMediaModel -> stringResource(R.string.Share_route)
                                    is RideSessionMediaModel -> stringResource(R.string.share_invite_link)
                                    else -> ""
                                },
                            modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                            style =
                                TextStyle(
                                    color = colorResource(R.color.textColor),
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight(700),
                                    lineHeight = 34.sp,
                                    letterSpacing = 0.38.sp,
                                ),
                        )
                        Text(
                            text =
                                when (val mediaModel = mediaModel) {
                                    is PlannedRouteMediaModel -> mediaModel.name
                                    is RouteMediaModel -> mediaModel.name
                                    is RideSessionMediaModel -> stringResource(R.string.share_ride_session_link_description)
                                    else -> ""
                                },
                            style =
                                TextStyle(
                                    color = colorResource(R.color.modal_handle),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight(600),
                                    lineHeight = 22.sp,
                                ),
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // Dismisses without calling the listener, so the caller gets no selection in
                    // this case.
                    Image(
                        painter = painterResource(id = R.drawable.modal_close_button),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .clickable { dismiss() },
                    )
                }
                // Shows the list built by setupShareTypesList.
                ShareItemList(shareTypes)
                // Bottom space is 68dp tall in landscape and 64dp otherwise.
                Spacer(modifier = Modifier.fillMaxWidth().size(if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 68.dp else 64.dp))
            }
        }
    }

    companion object {
        /**
         * The one key shared by the constructor that writes the arguments and the getter that
         * reads them.
         */
        private const val MEDIA_MODEL = "mediaModel"
    }
}
