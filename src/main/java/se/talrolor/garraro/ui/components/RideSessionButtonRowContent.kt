/*
 * Draws the inner row of a ride session button from values fixed at construction: a state-tinted
 * icon, then a block that slides in and out horizontally. The caller passes its RowScope into
 * invoke so the RowScope AnimatedVisibility can animate width inside that row. The icon tint and
 * the block's visibility both test whether state is Joined or Loading.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.RideSessionState

// Content of the ride session button: the session icon, followed by a loading
// indicator or the participant count while a session is joined or loading.
internal class RideSessionButtonRowContent(
private val modifier: Modifier,
private val fitOldDesign: Boolean,
private val state: RideSessionState,
private val showLoading: Boolean,
private val nrOfParticipants: Int) {

	@Composable
	operator fun invoke(rowScope: RowScope) {
		val painterResource: Painter = painterResource(R.drawable.ride_session_icon)
		// Padding comes before size, so the icon's 24 or 32 dp sits inside a 4 dp margin, making
		// the footprint 32 or 40 dp.
		val sizeModifier: Modifier = modifier.padding(4.dp).size(if (fitOldDesign) 24.dp else 32.dp)
		// Primary color marks an active session (Joined or Loading), which is the same condition
		// that shows the block below.
		val color: Color =
			if (!(state is RideSessionState.Joined) && !(state is RideSessionState.Loading)) colorResource(R.color.textColor) else colorResource(
				R.color.colorPrimary
			)
		Icon(
			painterResource,
			null,
			sizeModifier,
			color
		)
		rowScope.AnimatedVisibility(
			visible = state is RideSessionState.Joined || state is RideSessionState.Loading,
			enter = expandHorizontally(),
			exit = shrinkHorizontally()
		) {
			Row(
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.CenterVertically
			)
			{
				// showLoading only takes effect while the block is visible, that is, when state is
				// Joined or Loading.
				if (showLoading) {
					// A transparent track leaves only the moving arc visible.
					CircularProgressIndicator(
						modifier = Modifier.padding(horizontal = 4.dp).size(16.dp),
						color = colorResource(R.color.textColor),
						strokeWidth = 2.dp,
						trackColor = colorResource(R.color.colorTransparent)
					)
				} else {
					// The count is printed as is, so 0 appears as "0".
					Text(
						nrOfParticipants.toString(),
						Modifier.padding(
							horizontal = 4.dp
						),
						style = bodyTextStyle(
							WeightStyle.SEMI_BOLD,
							R.color.textColor
						)
					)
				}
			}
		}
	}
}
