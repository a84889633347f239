/*
 * Shows the ride session panel as a bottom sheet whose content is drawn with Compose inside a
 * view-bound ComposeView. The composable reads three view model flows: sorted participants, the
 * visual session state and the current session. The visual state picks what the body shows (a
 * create prompt, the participant row with leave and invite buttons, or a loading overlay) and,
 * through a LaunchedEffect, moves the sheet between hidden, collapsed and expanded. Orientation
 * decides in onStart and onConfigurationChanged whether the collapsed position may be used, and
 * inviting opens a share sheet for the session.
 */
package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.managers.RideSessionState
import se.talrolor.garraro.data.managers.ShareManager
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.model.RideSessionMediaModel
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.FullWidthComposeFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetClickListener
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetDialogFragment

@AndroidEntryPoint
class RideSessionBottomSheetFragment : Hilt_RideSessionBottomSheetFragment() {

    /**
     * Obtained through viewModels(), so it is owned by this fragment and its state lasts as long
     * as the fragment rather than the activity.
     */
    internal val viewModel: RideSessionBottomSheetViewModel by viewModels()
    /**
     * Assigned in onCreateView only when the host activity implements ActivityCommunicator; the QR
     * code branch of onInvite reads it, so that path needs such a host.
     */
    lateinit var activityCommunicator: ActivityCommunicator

    private lateinit var binding: FullWidthComposeFragmentBinding

    /**
     * Set to true when setupShouldHideObserving starts collecting; nothing in this class sets it
     * back to false.
     */
    internal var isObservingShouldHide = false

    @Composable
    private fun RideSessionBottomSheetPreview() {
        RideSessionBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the root is returned from onCreateView and the fragment
        // manager adds it to the container.
        binding = FullWidthComposeFragmentBinding.inflate(inflater, container, false)
        // Content is set right after inflation, so the ComposeView already has it when the view is
        // returned.
        setupComposeView()

        if (activity is ActivityCommunicator) {
            activityCommunicator = activity as ActivityCommunicator
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The peek height comes from getSizeInDp(120) and is set on every start, so it is applied
        // again each time the fragment comes back to the foreground.
        setPeekHeight(requireContext().getSizeInDp(120))

        // In landscape the sheet opens collapsed and may rest at the collapsed position; in
        // portrait collapsing is skipped and it opens fully expanded. skipCollapsed is set before
        // the state request in both branches.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomSheetBehavior.skipCollapsed = false
            setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            bottomSheetBehavior.skipCollapsed = true
            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only skipCollapsed follows the new orientation here; the sheet's current state is left
        // as it is, while RideSessionInfo switches its layout by reading LocalConfiguration
        // itself.
        bottomSheetBehavior.skipCollapsed =
            newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    private fun setupComposeView() {
        binding.composeView.setContent {
            RideSessionBottomSheet()
        }
    }

    /**
     * Hides the bottom sheet whenever the view model signals that it should be hidden.
     */
    internal fun setupShouldHideObserving() {
        isObservingShouldHide = true
        // The collection runs in lifecycleScope and ends when that scope is cancelled; each call
        // launches a new collector, and isObservingShouldHide is internal so callers can check it
        // before calling again.
        lifecycleScope.launch {
            // Every value emitted by shouldHideBottomSheet is passed to
            // RideSessionShouldHideCollector, which is given this fragment.
            viewModel.shouldHideBottomSheet.collect(RideSessionShouldHideCollector(this@RideSessionBottomSheetFragment))
        }
    }

    private fun onInvite() {
        // Nothing happens when there is no current session or the session has no id yet, so the
        // invite button has no effect until an id is known.
        viewModel.currentRideSession.value?.let { rideSession ->
            rideSession.sessionId?.let { rideSessionId ->
                val rideSessionMediaModel = RideSessionMediaModel(rideSessionId)
                val rideSessionShareSheet = ShareBottomSheetDialogFragment(
                    rideSessionMediaModel,
                    object : ShareBottomSheetClickListener {

                        // QR_CODE builds a QR dialog from the session media model's URL and hands
                        // it to the host activity; every other share item goes to ShareManager
                        // together with the media model the share sheet passes back.
                        override fun onItemSelected(item: ShareItem, mediaModel: MediaModel) {
                            when (item) {
                                ShareItem.QR_CODE -> {
                                    activityCommunicator.showQrCodeDialog(
                                        data =
                                        QrCodeData(
                                            url = rideSessionMediaModel.getUrl(),
                                            title = getString(R.string.qr_code),
                                            supportingText = getString(R.string.qr_code_ride_session_description),
                                        ),
                                    )
                                }

                                else -> {
                                    ShareManager.handleShare(
                                        item,
                                        mediaModel,
                                        activity,
                                        shareCompletedCallback = {
                                        },
                                    )
                                }
                            }
                        }
                    },
                )
                // Shown through the activity's fragment manager, not this fragment's child
                // manager, using the share sheet's own tag.
                rideSessionShareSheet.show(
                    requireActivity().supportFragmentManager,
                    rideSessionShareSheet.tag,
                )
            }
        }
    }

    @Composable
    @Suppress("LongMethod")
    private fun RideSessionBottomSheet() {
        // sortedParticipants starts as an empty list until it first emits, so the participant row
        // is left out at first.
        val rideParticipants by
        viewModel.sortedParticipants.collectAsStateWithLifecycle(initialValue = emptyList())

        val rideSessionState by
        viewModel.visualRideSessionState.collectAsStateWithLifecycle()

        val currentRideSession by
        viewModel.currentRideSession.collectAsStateWithLifecycle()

        // Runs again only when the state value changes. The other states are handled by
        // handleState.
        LaunchedEffect(rideSessionState) {
            // Hidden, Collapsed and Expanded only move the sheet to the matching position; every
            // other state, such as Idle, Loading or Joined, is passed on to handleState.
            when (rideSessionState) {
                is RideSessionState.Hidden -> {
                    setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                }

                is RideSessionState.Collapsed -> {
                    setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                }

                is RideSessionState.Expanded -> {
                    setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
                }

                else -> handleState(rideSessionState)
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // For example, Joined with a connection and three participants gives x_participants
            // filled with 3, exactly one participant uses x_participant, Joined without a
            // connection shows reconnecting, and Idle or any other state gives no subtitle.
            val subtitle = when {
                rideSessionState is RideSessionState.Loading ->
                    stringResource(id = R.string.joining)

                rideSessionState is RideSessionState.Joined -> {
                    // The cast is needed because rideSessionState is a delegated property, which
                    // Kotlin cannot smart-cast after the is check.
                    if ((rideSessionState as RideSessionState.Joined).hasConnection) {
                        if (rideParticipants.size == 1) {
                            stringResource(R.string.x_participant, rideParticipants.size)
                        } else {
                            stringResource(R.string.x_participants, rideParticipants.size)
                        }
                    } else {
                        stringResource(R.string.reconnecting)
                    }
                }

                else -> null
            }
            // The header button only hides the sheet and leaves the session itself running, unlike
            // the leave button below.
            ModalHeader(
                headerButtonAction = {
                    setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                },
                title = "Ride Session",
                subtitle = subtitle,
            )

            Column(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .background(color = colorResource(id = R.color.colorBackgroundDark))
                    .padding(
                        vertical = 16.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                when {
                    // Idle is matched with equality rather than a type check, so it relies on Idle
                    // being a single object or comparing by value.
                    rideSessionState == RideSessionState.Idle -> {
                        RideSessionInfo()

                        // Starting a session is only a request to the view model; this body
                        // changes once visualRideSessionState emits a new state.
                        PrimaryButton(
                            onClick = {
                                viewModel.startNewRideSession()
                            },
                            buttonType =
                            ButtonType.IconAndLabel(
                                labelRes = R.string.create_ride_session,
                                drawableRes = R.drawable.ride_session_icon,
                            ),
                            modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                        )
                    }

                    rideSessionState is RideSessionState.Joined -> {
                        // A Joined state without a connection keeps the list and buttons on screen
                        // but lays LoadingOverlay over them.
                        val loading = !(rideSessionState as RideSessionState.Joined).hasConnection

                        // Children of the Box are stacked in order, so the overlay, drawn last,
                        // sits on top of the column's upper part.
                        Box(
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(16.dp),
                            ) {
                                // The participant row is left out entirely while the list is
                                // empty.
                                if (rideParticipants.isNotEmpty()) {
                                    ParticipantsList(
                                        rideParticipants,
                                        currentRideSession?.participantId,
                                    )
                                }

                                Row(
                                    modifier =
                                    Modifier
                                        .padding(horizontal = 16.dp),
                                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // The sheet is hidden first, then the view model is asked to
                                    // leave the session.
                                    SecondaryButton(
                                        onClick = {
                                            setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
                                            viewModel.leaveRideSession()
                                        },
                                        modifier = Modifier.weight(1f),
                                        buttonType = ButtonType.NoIcon(R.string.leave),
                                        isDestructive = true,
                                    )

                                    PrimaryButton(
                                        onClick = { onInvite() },
                                        modifier = Modifier.weight(1f),
                                        buttonType =
                                        ButtonType.IconAndLabel(
                                            labelRes = R.string.invite,
                                            drawableRes = R.drawable.add_friend_icon,
                                        ),
                                    )
                                }
                            }

                            if (loading) {
                                LoadingOverlay()
                            }
                        }
                    }

                    else -> {
                        // Any state other than Idle or Joined, such as Loading, shows only the
                        // overlay with no buttons beneath it.
                        LoadingOverlay()
                    }
                }
            }
        }
    }

    @Composable
    fun LoadingOverlay() {
        // The fixed 158dp box with the background at 0.8 alpha dims what lies under it, and the
        // empty clickable keeps taps from reaching the buttons underneath, with no ripple shown.
        Box(
            modifier =
            Modifier
                .fillMaxWidth()
                .height(158.dp)
                .background(colorResource(id = R.color.colorBackgroundDark).copy(alpha = 0.8f))
                .clickable(interactionSource = null, indication = null) { // Consume click events
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // The uneven padding shifts the centred spinner upward: its slot is 16 + 28 + 40 =
            // 84dp inside the 158dp box, so the slot starts at 37dp and the spinner spans 53dp to
            // 81dp, its centre 12dp above the box centre.
            CircularProgressIndicator(
                modifier =
                Modifier
                    .padding(top = 16.dp, bottom = 40.dp)
                    .size(28.dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.textColor),
                strokeWidth = 2.dp,
                trackColor = colorResource(id = R.color.colorTransparent),
            )
        }
    }

    @Composable
    private fun RideSessionInfo() {
        // Landscape puts the image beside a column holding both descriptions; portrait puts the
        // image beside only the first description and places the second full width beneath them.
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Row(
                modifier =
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                RideSessionImage()

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    RideSessionDescription(
                        true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    RideSessionDescription(false, modifier = Modifier.fillMaxWidth())
                }
            }
        } else {
            Column(
                modifier =
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    RideSessionImage()
                    RideSessionDescription(
                        true,
                        modifier = Modifier.weight(1f),
                    )
                }

                RideSessionDescription(false, modifier = Modifier.fillMaxWidth())
            }
        }
    }

    @Composable
    fun RideSessionImage() {
        Image(
            painter = painterResource(id = R.drawable.ride_session_logo_64),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
        )
    }

    @Composable
    fun RideSessionDescription(firstDescription: Boolean, modifier: Modifier) {
        // firstDescription picks which of the two description strings is shown; both use the same
        // regular subtitle style.
        Text(
            text = stringResource(
                if (firstDescription) {
                    R.string.create_ride_session_description_one
                } else {
                    R.string.create_ride_session_description_two
                },
            ),
            modifier = modifier,
            style = bodyTextStyle(WeightStyle.REGULAR, R.color.textSubtitleColor),
        )
    }

    @Composable
    private fun ParticipantsList(
        rideParticipants: List<RideParticipant>,
        userParticipantId: String?,
    ) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // ParticipantsListItems returns a function that is invoked with this row's
            // LazyListScope, so the items it adds land in this row; the user's participant id from
            // the current session is passed along with the list.
            ParticipantsListItems(
                rideParticipants,
                userParticipantId,
            )(this)
        }
    }

    override fun onStateCollapsed() {
    }

    override fun onStateExpanded() {
    }

    override fun onStateHidden() {
        // Of the three state callbacks, only reaching the hidden state has an effect: it clears
        // the participant overviewing flag in the view model.
        viewModel.setRideParticipantOverviewing(isOverviewing = false)
    }

    companion object {
        /**
         * Builds the fragment with no arguments; all of its state comes from the view model.
         */
        fun newInstance() = RideSessionBottomSheetFragment()
    }
}
