/*
 * Wraps onFavoriteLongClicked in a lambda that forwards each invocation.
 */
package se.talrolor.garraro.ui.planroute

internal fun favoriteLongClickAction(onFavoriteLongClicked: () -> Unit): () -> Unit = {
    onFavoriteLongClicked()
}
