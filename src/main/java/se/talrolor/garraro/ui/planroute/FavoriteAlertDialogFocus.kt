package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import se.talrolor.garraro.data.model.FavoriteType

/**
 * Suspends only for CUSTOM favorites. Other types return at once without requesting focus.
 */
internal suspend fun favoriteAlertDialogFocus(
    favoriteType: FavoriteType,
    focusRequester: FocusRequester,
) {
    if (favoriteType == FavoriteType.CUSTOM) {
        // Custom favorites start with the name field focused, after a short delay.
        delay(200)
        focusRequester.requestFocus()
    }
}
