/*
 * Wraps onFavoriteClicked in a lambda that forwards each call to it.
 */
package se.talrolor.garraro.ui.planroute

internal fun favoriteClickAction(onFavoriteClicked: () -> Unit): () -> Unit = {
    onFavoriteClicked()
}
