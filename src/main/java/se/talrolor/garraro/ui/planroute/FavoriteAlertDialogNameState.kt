/*
 * Returns a factory lambda, and each call creates new Compose state holding initialName.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal fun favoriteAlertDialogNameState(initialName: String): () -> MutableState<String> = {
    mutableStateOf(initialName)
}
