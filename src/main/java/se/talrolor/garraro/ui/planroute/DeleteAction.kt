/*
 * Returns a new lambda that calls onDelete each time it is invoked.
 */
package se.talrolor.garraro.ui.planroute

internal fun deleteAction(onDelete: () -> Unit): () -> Unit = {
    onDelete()
}
