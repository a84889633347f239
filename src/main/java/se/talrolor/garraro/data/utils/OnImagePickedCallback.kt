package se.talrolor.garraro.data.utils

/**
 * Receives an image the user picked: the path of its copy in the app's files and, when read, its bytes.
 */
interface OnImagePickedCallback {
    fun onSuccess(filePath: String, byteArray: ByteArray?)
}
