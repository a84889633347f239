/*
 * Holds one shared composable that draws a snackbar's message as plain text.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSnackbar {
    /**
     * Only the message is drawn, and any action label is not rendered.
     */
    val lambda1: @Composable (SnackbarData) -> Unit = { data ->
        Text(text = data.visuals.message)
    }
}
