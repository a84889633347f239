/*
 * Reads name.value only at call time, then trims it and calls onSave.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

internal fun saveAction3(onSave: (String) -> Unit, name: MutableState<String>): () -> Unit = {
    onSave(name.value.trim())
}
