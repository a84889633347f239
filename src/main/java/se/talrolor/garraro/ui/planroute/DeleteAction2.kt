/*
 * Wraps onDelete so every invocation of the result forwards to it.
 */
package se.talrolor.garraro.ui.planroute

internal fun deleteAction2(onDelete: () -> Unit): () -> Unit = {
    onDelete()
}
