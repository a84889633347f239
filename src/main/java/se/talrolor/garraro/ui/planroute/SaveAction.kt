/*
 * The name is read when the lambda runs and then trimmed, so "  Home " is saved as "Home".
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

internal fun saveAction(onSave: (String) -> Unit, name: MutableState<String>): () -> Unit = {
    onSave(name.value.trim())
}
