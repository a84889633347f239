package se.talrolor.garraro.ui.main

import android.animation.ValueAnimator
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.extensions.stopDrawableAnimation
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.QrCodeDialog
import se.talrolor.garraro.ui.components.Snackbar
import se.talrolor.garraro.ui.friends.ChatFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.profile.ProfileFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment

@AndroidEntryPoint
class MainActivity : BaseActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener, RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage, ImagePickedHandler, LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    private var drawableAnimationCallback: Animatable2.AnimationCallback? = null

    private lateinit var firestoreViewModel: FirestoreViewModel

    /**
     * Popup for being used when handling errors
     */
    private lateinit var popup: PopupDialog

    /**
     * The current text-reveal animator is kept so the next call can end it first.
     */
    private var spinnerTextAnimator: ValueAnimator? = null

    private lateinit var viewModel: MainViewModel


    /**
     * [SnackbarHostState] used to show snackbars.
     */
    private val snackbarHostState = SnackbarHostState()

    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?) {
        binding.loadingScreen.root.visibility = View.VISIBLE
        // Ends any earlier reveal so its update listener stops writing its own string into
        // spinnerText.
        spinnerTextAnimator?.end()

        // Stops the spinner's running animation before its drawable is swapped out.
        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
        binding.loadingScreen.spinner.visibility = View.GONE

        val successAnimationDrawable = AppCompatResources.getDrawable(this, R.drawable.avd_check_mark_square_white)
        binding.loadingScreen.spinner.setImageDrawable(successAnimationDrawable)

        binding.loadingScreen.spinnerText.text = text
        binding.loadingScreen.spinnerText.isVisible = text != null

        // The text is revealed left to right: a transparent span covers everything from the
        // animated index to the end. For a 10-character text at the halfway point, characters 5 to
        // 9 are hidden.
        val spannedUpdateString = SpannableString.valueOf(binding.loadingScreen.spinnerText.text)
        @ColorInt val colorTransparent = getColor(R.color.colorTransparent)

        val spanColor = ForegroundColorSpan(colorTransparent)
        spinnerTextAnimator = ValueAnimator.ofInt(0, spannedUpdateString.length).apply {
            duration = 700
            addUpdateListener {
                val colorSpanStart = this.animatedValue as Int
                // The same span object is set again on every frame, which moves its range instead
                // of stacking new spans.
                spannedUpdateString.setSpan(spanColor, colorSpanStart, spannedUpdateString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.loadingScreen.spinnerText.text = spannedUpdateString;
            }
            start()
        }

        // The view's drawable is read back and cast safely. The hide-and-callback work below runs
        // only when it is an AnimatedVectorDrawable; otherwise the loading screen stays visible
        // and onAnimationEnd is never called.
        val successAnimation = binding.loadingScreen.spinner.drawable as? AnimatedVectorDrawable

        if (successAnimation != null) {
            successAnimation.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)
                    binding.loadingScreen.root.visibility = View.GONE
                    // Runs after the overlay is hidden but before the spinner drawable is
                    // restored.
                    onAnimationEnd?.invoke()
                    // Switch back and reset old successAnimation elements
                    binding.loadingScreen.spinner.setImageDrawable(AppCompatResources.getDrawable(this@MainActivity, R.drawable.avd_square_spinner_to_empty))
                    // Unregisters so this callback cannot fire again if the same drawable is
                    // started later.
                    successAnimation.unregisterAnimationCallback(this)
                    if (successAnimationDrawable is AnimatedVectorDrawable) {
                        // Rewinds the check mark to its first frame so the next run starts from
                        // the beginning.
                        successAnimationDrawable.reset()
                    }
                }
            })
        }
        successAnimation?.start()
        binding.loadingScreen.spinner.visibility = View.VISIBLE
    }

    override fun showErrorPopup(message: String) {
       popup.showErrorDialog(message)
    }

    override fun getPopup(): PopupDialog {
        return popup
    }

    override fun navigateFullscreen(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        // Beginning a transaction on a destroyed FragmentManager throws, so navigation is dropped
        // instead.
        if (supportFragmentManager.isDestroyed || isFinishing) return
        closeBottomSheet()
        // Adds on top rather than replacing, so the screen underneath stays in place. The
        // animations are passed twice so that popping the back stack plays them too.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation,
                enterAnimation, exitAnimation)
            .add(R.id.full_screen_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPremium(entryPoint: EntryPoint) {
        val premiumFragment = PremiumInfoFragment.newInstance(entryPoint, false)
        navigateFullscreen(premiumFragment, R.animator.slide_up, R.animator.slide_down)
    }

    override fun navigateToFriendChat(friend: Triple<String, String, String>) {
        val chatFragment = ChatFragment.newInstance(friend.first, friend.second, friend.third)
        navigateFullscreen(chatFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    /**
     * Only enter and exit animations are set, so popping this entry runs with no animation.
     */
    override fun navigate(destination: Fragment, enterAnimation: Int, exitAnimation: Int) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation)
            .add(R.id.fragment_container, destination)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPlannedRoute(plannedRouteId: String, fromAppLink: Boolean) {
        setLoading(true)
        // A null result stands for any failure. It shows a toast and clears the loading state,
        // which is otherwise left on here.
        FirestoreManager.getPlannedRoute(plannedRouteId) { plannedRoute ->
            plannedRoute?.let { openPlannedRouteDetails(plannedRoute, fromAppLink) }
            plannedRoute ?: run {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToRoute(routeId: String, withComments: Boolean, fromAppLink: Boolean) {
        setLoading(true)
        viewModel.getRouteById(routeId) { route ->
            route?.let {
                // With comments requested, details open only after the comments fetch calls back.
                if (withComments) firestoreViewModel.getRouteComments(route) { routeWithComments ->
                    openRouteDetails(routeWithComments, fromAppLink)
                }
                else openRouteDetails(route, fromAppLink)
            }
            route ?: run {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToProfile(userId: String) {
        navigateFullscreen(ProfileFragment.newInstance(userId), R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun navigateToSocialPost(postId: String, commentId: String?) {
        val postDetailFragment = SocialFeedPostDetailFragment.newInstance(
            postId, SocialFeedListType.NONE, commentId)
        navigateFullscreen(postDetailFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun showToast(text: String, length: Int) {
        // An empty text falls back to the generic error message.
        val toastText = text.ifEmpty { getString(R.string.something_went_wrong) }

        Toast.makeText(this, toastText, length).apply {
            // The toast is centred and pushed 100 px downward.
            setGravity(Gravity.CENTER, 0, 100)
            show()
        }
    }

    /**
     * State containing the QR code data to show in a dialog, or null when no dialog is shown
     */
    internal val qrCodeData = MutableStateFlow<QrCodeData?>(null)

    /**
     * Show QR code dialog with [data]
     */
    override fun showQrCodeDialog(data: QrCodeData) {
        // A new dialog request replaces any one already shown.
        qrCodeData.update { data }
    }

    /**
     * Setup compose overlay for top-level compose components
     */
    private fun setupComposeOverlay() {
        binding.composeOverlay.setContent {
            // Collection pauses while the activity is below STARTED.
            val currentQrCodeData by qrCodeData.collectAsStateWithLifecycle()
            currentQrCodeData?.let {
                // Dismissing the dialog sets the state back to null, which removes it from the
                // composition.
                QrCodeDialog(it) { qrCodeData.update { null } }
            }
            // The Box fills the overlay so the snackbar can be pinned to the bottom centre.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Snackbar(
                    snackbarHostState,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(start = 16.dp, end = 16.dp, bottom = 76.dp),
                )
            }
        }
    }
}
