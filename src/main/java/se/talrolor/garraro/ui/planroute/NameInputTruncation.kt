package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableState

// Keeps at most the first 300 characters of the entered name.
internal fun nameInputTruncation(name: MutableState<String>): (String) -> Unit = {
    name.value = it.take(300)
}
