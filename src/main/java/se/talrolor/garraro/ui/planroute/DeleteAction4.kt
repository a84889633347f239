/*
 * Returns a lambda whose only effect is calling the given onDelete.
 */
package se.talrolor.garraro.ui.planroute

internal fun deleteAction4(onDelete: () -> Unit): () -> Unit = {
    onDelete()
}
