/*
 * The lambda trims the current name before saving, so whitespace-only input becomes "".
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

internal fun saveAction4(onSave: (String) -> Unit, name: MutableState<String>): () -> Unit = {
    onSave(name.value.trim())
}
