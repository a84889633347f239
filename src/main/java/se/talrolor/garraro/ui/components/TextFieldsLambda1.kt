package se.talrolor.garraro.ui.components

import androidx.compose.runtime.Composable

/**
 * Kept in an object so all callers share one lambda instance.
 */
internal object ComposableSingletonsTextFields {
    // Decoration box that renders only the inner text field.
    val lambda1: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
        innerTextField()
    }
}
