/*
 * Draws the 24 dp leading icon of the search bar. The view model picks a drawable from the mode,
 * the fragment's list index and the favorite type to add. When it returns null, the gray search
 * icon is used instead. When the pick is the stop icon, the list index is drawn on top of it in
 * small white text.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R

/**
 * Left icon for search bar based on mode
 */
class SearchBarIcon(
    private val viewModel: SearchLocationViewModelInterface,
    private val mode: SearchLocationMode,
    private val fragment: SearchLocationFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Box stacks its children, so the Text drawn after the Image appears over it.
        Box(modifier = Modifier.size(24.dp)) {
            val customIconRes = viewModel.getSearchBarCustomIcon(mode, fragment.listIndex, fragment.addFavoriteType)
            Image(
                painter = painterResource(id = customIconRes ?: R.drawable.search_gray_24),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            // Number overlay on the stop icon, showing the list index
            val iconRes = viewModel.getSearchBarCustomIcon(mode, fragment.listIndex, fragment.addFavoriteType)
            // Only the stop drawable gets a number. For a list index of 2, "2" is shown over the
            // icon, while any other drawable or a null result leaves the icon bare.
            if (iconRes == R.drawable.stop_location_icon) {
                // The 3 dp bottom padding lifts the digit above center, and turning off font
                // padding keeps the 9 sp text inside its 10 sp line height.
                Text(
                    text = fragment.listIndex.toString(),
                    modifier = Modifier.align(Alignment.Center).padding(bottom = 3.dp),
                    style = TextStyle(
                        fontSize = 9.sp,
                        fontWeight = FontWeight(400),
                        color = colorResource(id = R.color.colorWhite),
                        lineHeight = 10.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    ),
                )
            }
        }
    }
}
