/*
 * Callback for an update's result: an id on success, an error, or loading.
 */
package se.talrolor.garraro.data.managers

interface UpdateCallback {
    fun onSuccess(id: String)

    fun onError(e: Exception?)

    fun onLoading(isLoading: Boolean)
}
