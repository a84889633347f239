/*
 * Returns a lambda whose only effect is calling onFavoriteLongClicked.
 */
package se.talrolor.garraro.ui.planroute

internal fun favoriteLongClickAction2(onFavoriteLongClicked: () -> Unit): () -> Unit = {
    onFavoriteLongClicked()
}
