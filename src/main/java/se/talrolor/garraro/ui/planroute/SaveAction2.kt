/*
 * Passes the name to onSave when invoked, trimmed of surrounding whitespace.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

internal fun saveAction2(onSave: (String) -> Unit, name: MutableState<String>): () -> Unit = {
    onSave(name.value.trim())
}
