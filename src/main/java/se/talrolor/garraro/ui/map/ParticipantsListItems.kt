/*
 * Adds one column per ride participant to a lazy list, each an avatar above a two-line name label.
 * Being a function of LazyListScope, an instance can serve directly as lazy list content, and as a
 * data class equal inputs give equal instances.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.DeviceParticipantState
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.ui.components.ProfileAvatar
import se.talrolor.garraro.ui.components.footnoteTextStyle

internal data class ParticipantsListItems(
    val rideParticipants: List<RideParticipant>,
    val userParticipantId: String?,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        // Copied into locals so the key and item lambdas capture these values rather than the
        // instance.
        val rideParticipants = rideParticipants
        val userParticipantId = userParticipantId
        // Keys come from participant ids, which Compose requires to be unique within the list; a
        // duplicate id throws.
        lazyRow.items(
            count = rideParticipants.size,
            key = { rideParticipants[it].id },
            contentType = { rideParticipants[it]; null },
        ) { index ->
            val participant = rideParticipants[index]
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                ProfileAvatar(
                    userId = participant.userId,
                    size = 56,
                    isPremium = participant.user.isPremium,
                    deviceParticipantState = DeviceParticipantState.createForParticipant(participant),
                )
                // The label width matches the avatar size of 56, and equal min and max lines keep
                // every label two lines tall so the avatars stay aligned.
                Text(
                    text = if (index == 0 && participant.id == userParticipantId) {
                        // The "You" string is shown only when the user's participant is at index
                        // 0; if it is at index 2, its username is shown instead.
                        stringResource(R.string.You)
                    } else {
                        participant.user.username
                    },
                    modifier = Modifier
                        .width(56.dp)
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = footnoteTextStyle(R.color.textColor),
                    maxLines = 2,
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
