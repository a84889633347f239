/*
 * Reports an image upload's result: a URL on success, an exception on failure.
 */
package se.talrolor.garraro.data.managers

interface ImageUploadCallback {
    fun onSuccess(url: String?)

    fun onError(e: Exception?)
}
