/*
 * Wraps onDismissRequest in a lambda that forwards each call to it.
 */
package se.talrolor.garraro.ui.planroute

internal fun dismissRequestAction(onDismissRequest: () -> Unit): () -> Unit = {
    onDismissRequest()
}
