/*
 * Returns a lambda whose only effect is calling onFavoriteClicked once.
 */
package se.talrolor.garraro.ui.planroute

internal fun favoriteClickAction2(onFavoriteClicked: () -> Unit): () -> Unit = {
    onFavoriteClicked()
}
