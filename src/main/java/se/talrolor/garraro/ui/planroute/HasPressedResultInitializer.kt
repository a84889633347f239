/*
 * Factory giving a new Compose state for the result-pressed flag, starting false.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object HasPressedResultInitializer : () -> MutableState<Boolean> {
    override operator fun invoke() = mutableStateOf(false)
}
