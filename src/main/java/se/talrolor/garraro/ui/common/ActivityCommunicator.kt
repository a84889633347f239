/*
 * Lets fragments and other UI ask the hosting activity to navigate, show popups, toasts, snackbars
 * and loading state, open links and start purchases. Many members have empty default bodies, so an
 * implementer overrides only what it supports and calls to the rest do nothing. The loading
 * members inherited from LoadingActivityCommunicator are declared again without bodies, so every
 * implementer must supply them.
 */
package se.talrolor.garraro.ui.common

import android.app.Activity
import android.net.Uri

import androidx.fragment.app.Fragment

import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.settings.SettingsFragments

interface ActivityCommunicator: LoadingActivityCommunicator {
    /**
     * Defaults to null, so callers must handle the case where no Activity is exposed.
     */
    val activity: Activity? get() = null
    fun getPopup(): PopupDialog

    fun navigate(fragment: Fragment, enterAnimation: Int, exitAnimation: Int)
    fun navigateFullscreen(fragment: Fragment, enterAnimation: Int, exitAnimation: Int)
    fun navigateFullscreenAllowingStateLoss(fragment: Fragment, enterAnimation: Int, exitAnimation: Int)
    fun navigateToPlannedRoute(plannedRouteId: String, fromAppLink: Boolean = false) {}
    fun navigateToRoute(routeId: String, withComments: Boolean, fromAppLink: Boolean = false) {}
    fun navigateToSocialPost(postId: String, commentId: String?) {}
    fun navigateToProfile(userId: String) {}
    fun navigateToSafetyTrackingInfo(userId: String, userName: String) {}
    fun navigateToPremium(entryPoint: EntryPoint)
    fun startNewActivity(cls: Class<*>) {}
    /**
     * The default body shows nothing. The empty text and zero length matter only to
     * implementations that override this method.
     */
    fun showToast(text: String = "", length: Int = 0) {}

    fun setImageCallback(imagePickedCallback: OnImagePickedCallback)
    /**
     * Registers a callback that receives an Int and an IntArray. Whether a later call replaces an
     * earlier callback depends on the implementation.
     */
    fun setOnPermissionRequestCallback(callback: (Int, IntArray) -> Unit)

    fun clearBackStack()
    fun popStack()
    fun onBackPressed()

    /**
     * Redeclaring these members without bodies makes them abstract here, whatever
     * LoadingActivityCommunicator provides.
     */
    override fun changeLoadingText(text: String)
    override fun setLoading(isLoading: Boolean, loadingText: String?)
    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?)

    fun openDefaultBrowser(url: String)
    fun showErrorPopup(message: String)

    fun handlePurchasePremiumEvent(
        playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?,
        entryPoint: EntryPoint
    )

    fun handleLinkUri(uri: Uri?) {}
    /**
     * Returns false unless overridden, so an implementer that handles links should override this
     * together with handleLinkUri and handleLinkPressed.
     */
    fun isSupportedAppLink(url: String?): Boolean = false
    fun handleLinkPressed(url: String) {}
    fun navigateToFriendChat(friend: Triple<String, String, String>) {}

    fun showQrCodeDialog(data: QrCodeData) {}
    fun showSnackbar(message: String) {}

    fun startSettingsWithFragment(fragment: SettingsFragments){}
    fun onRideSessionButtonPressed(){}
    fun handleJoinRideSession(rideSessionId: String){}
}
