package se.talrolor.garraro.ui.common

/**
 * A host that picks an image for the fragment with the given tag.
 */
interface ImagePickedHandler {
    fun handlePickImage(fragmentTag: String?)
}
