package se.talrolor.garraro.ui.common

/**
 * A host activity's loading overlay: shown or hidden with an optional text, and a success
 * animation that calls back when it ends.
 */
interface LoadingActivityCommunicator {
    fun changeLoadingText(text: String)
    fun setLoading(isLoading: Boolean, loadingText: String? = null)
    fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?)
}
