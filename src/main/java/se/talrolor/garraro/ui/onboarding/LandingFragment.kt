/*
 * Runs the sign-in landing screen of onboarding and passes the Google, Facebook, email log-in,
 * email sign-up and password-reset actions to LandingViewModel. The fragment inflates a layout
 * holding one ComposeView and fills it with a composable that collects the view model's uiState.
 * Each user action calls a view model method, and the resulting loadingState and visibility flags
 * decide which modal, dialog or alert is drawn. Google sign-in takes two steps: AuthManager builds
 * an IntentSenderRequest, then an activity-result launcher shows it and hands the returned Intent
 * back to the view model. A one-shot effect passes navigation to StartingActivity once
 * loadingState becomes an AuthSuccess, and failure states appear in an alert whose text comes from
 * Firebase or Play services error codes.
 */
package se.talrolor.garraro.ui.onboarding

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.firebase.auth.FirebaseAuthException
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.autofill
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.LightMode
import se.talrolor.garraro.databinding.FullscreenComposeFragmentBinding
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.components.AlertDialog
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ForcedSecondaryColorStyle
import se.talrolor.garraro.ui.components.HyperLinkText
import se.talrolor.garraro.ui.components.LabelTextField
import se.talrolor.garraro.ui.components.PasswordTextField
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.heading02TextStyle
import se.talrolor.garraro.ui.components.subHeadingTextStyle
import se.talrolor.garraro.ui.onboarding.screens.LandingScreen

/**
 * Holds no auth state of its own. The view model owns the typed inputs, the modal flags and
 * loadingState, and this class only reads them and forwards user actions.
 */
@AndroidEntryPoint
class LandingFragment : Hilt_LandingFragment() {

    /**
     * Set in onCreateView before setupComposeView reads composeView from it. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FullscreenComposeFragmentBinding
    /**
     * Scoped to this fragment, unlike the activity-scoped SharedViewModel fetched on sign-up
     * success. It survives configuration changes and is cleared only when the fragment itself is
     * finally removed.
     */
    private val viewModel: LandingViewModel by viewModels()

    companion object {
        // Takes no arguments, so no Bundle is set; all screen configuration, such as the design
        // and the video URL, comes from the view model.
        fun newInstance() = LandingFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = FullscreenComposeFragmentBinding.inflate(inflater, container, false)

        // Runs on every view creation, so a fragment that gets its view back from the back stack
        // reports the experiment again. It must follow the inflate so the binding exists before
        // setupComposeView uses it.
        sendExperimentEvent()
        setupComposeView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Tracked on each resume, not once per creation, so the LOGIN screen is counted again
        // whenever the fragment returns to the foreground.
        MixpanelService.Screen.track(context, Screen.LOGIN)
    }

    private fun sendExperimentEvent() {
        // The event is skipped when the experiment name is empty. Otherwise the name and group are
        // sent together.
        if (viewModel.landingScreenExperimentName != "") {
            MixpanelService.Event.Experiment.experimentStarted(context, viewModel.landingScreenExperimentName, viewModel.landingScreenExperimentGroup)
        }
    }

    private fun setupComposeView() {
        // Content is set once here. Later updates come from the state collected inside
        // LandingScreen, not from further setContent calls.
        binding.composeView.setContent {
            LandingScreen()
        }
    }

    /**
     * Asks AuthManager for an IntentSenderRequest and hands it to the launcher, whose result
     * callback finishes the sign-in; an error response goes straight to the view model instead. It
     * returns false only when no activity is attached and true after either branch. True therefore
     * means the attempt was handled, not that it succeeded, and the callers here discard the
     * result.
     */
    private suspend fun signInWithGoogle(launcher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>): Boolean {
        val context = activity ?: return false
        when (val googleIntentSenderResponse = AuthManager.getGoogleIntentSenderRequest(context)) {
            is AuthManager.GoogleIntentSenderResponse.ErrorResponse -> viewModel.handleGoogleErrorResponse(googleIntentSenderResponse)
            is AuthManager.GoogleIntentSenderResponse.SuccessResponse -> {
                val intentSenderRequest = googleIntentSenderResponse.intentSenderRequest
                launcher.launch(intentSenderRequest)
            }
        }
        return true
    }

    /**
     * The view model comes in as a parameter that shadows the property, and every caller here
     * passes that same property. The Facebook token response, success or not, goes straight to
     * handleFacebookTokenResponse. The result is true unless no activity is attached.
     */
    private suspend fun signInWithFacebook(viewModel: LandingViewModel): Boolean {
        val context = activity ?: return false
        viewModel.handleFacebookTokenResponse(AuthManager.getFacebookToken(context))
        return true
    }

    /**
     * Maps a FirebaseAuthException error code to a message string. For example,
     * "ERROR_INVALID_EMAIL" gives firebase_error_invalid_email, while any code not listed, such as
     * "ERROR_TOO_MANY_REQUESTS", falls back to something_went_wrong.
     */
    private fun getStringResourceIdForErrorCode(errorCode: String) = when (errorCode) {
        "ERROR_USER_NOT_FOUND" -> R.string.firebase_error_user_not_fount
        "ERROR_WRONG_PASSWORD" -> R.string.firebase_error_wrong_password
        "ERROR_EMAIL_ALREADY_IN_USE" -> R.string.firebase_error_email_already_in_use
        "ERROR_INVALID_EMAIL" -> R.string.firebase_error_invalid_email
        "ERROR_WEAK_PASSWORD" -> R.string.firebase_error_weak_password
        "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> R.string.firebase_error_account_exists_with_different_credential
        else -> R.string.something_went_wrong
    }

    /**
     * Only a CommonStatusCodes.CANCELED status from an ApiException gets its own text,
     * google_one_tap_too_many_cancels. Every other status shows the generic message.
     */
    private fun getStringResourceIdForStatusCode(statusCode: Int) =
        if (statusCode == CommonStatusCodes.CANCELED) {
            R.string.google_one_tap_too_many_cancels
        } else {
            R.string.something_went_wrong
        }

    /**
     * Sends a Mixpanel event only for the two known URLs, both tagged with the LOGIN screen. It
     * then opens any URL, known or not, in a full-screen WebViewFragment, but only when the host
     * is a StartingActivity; under any other host nothing opens.
     */
    private fun handleTermsOrPrivacyLinkClicked(url: String) {
        if (url == getString(R.string.url_terms_of_service)) {
            MixpanelService.Event.App.TermsOfService(Screen.LOGIN).track(context)
        } else if (url == getString(R.string.url_privacy_policy)) {
            MixpanelService.Event.App.PrivacyPolicy(Screen.LOGIN).track(context)
        }
        (activity as? StartingActivity)?.let { startingActivity ->
            val titleRes = if (url == getString(R.string.url_terms_of_service)) {
                R.string.Terms_of_service
            } else if (url == getString(R.string.url_privacy_policy)) {
                R.string.Privacy_policy
            } else {
                -1
            }
            // The page slides up over this screen and slides down when it closes.
            startingActivity.navigateFullscreen(
                fragment = WebViewFragment.newInstance(url, true, if (titleRes != -1) getString(titleRes) else "", true),
                animIn = R.animator.slide_up,
                animOut = R.animator.slide_down
            )
        }
    }

    @Composable
    private fun LandingScreen() {
        // collectAsStateWithLifecycle stops collecting while the fragment is below STARTED and
        // picks up the latest value on return. All branches below read uiState.value, so each
        // recomposition sees a single current state.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        // Registered during composition so the same launcher survives recomposition. Only
        // RESULT_OK results reach the view model; a cancelled Google sheet leaves the state
        // untouched.
        val intentLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                viewModel.signInWithGoogleIntent(activityResult.data)
            }
        }
        // Enabled only until authentication succeeds. Once loadingState is an AuthSuccess, back
        // presses fall through to the next callback in the dispatcher.
        BackHandler(uiState.value.loadingState !is LandingLoadingState.AuthSuccess) {
            // When another fragment is on top, back pops it instead of closing the modals
            if (activity?.supportFragmentManager?.fragments?.lastOrNull() !is LandingFragment) {
                (activity as? StartingActivity)?.popBackStack()
            } else {
                // Closes one modal per press in a fixed priority: reset password first, then
                // log-in, then create account. If LandingFragment is on top and none of them is
                // open, the press is still consumed and nothing changes.
                if (uiState.value.isResetPassWordVisible) {
                    viewModel.updateIsResetPasswordVisible(false)
                } else if (uiState.value.isLogInVisible) {
                    viewModel.updateIsLoginVisible(false)
                } else if (uiState.value.isCreateAccountVisible) {
                    viewModel.updateIsCreateAccountVisible(false)
                }
            }
        }


        // Keyed on the loading state, so this runs once when authentication succeeds and not
        // again on later state changes, such as a modal closed while already in AuthSuccess.
        LaunchedEffect(uiState.value.loadingState) {
            // The key changes for every loadingState, but only success states act here; a failure
            // or loading value does nothing in this effect.
            if (uiState.value.loadingState is LandingLoadingState.AuthSuccess) {
                // An equality check, so of all the AuthSuccess values only SignUpSuccess prepares
                // the shared view model.
                if (uiState.value.loadingState == LandingLoadingState.AuthSuccess.SignUpSuccess) {
                    // Owned by the activity, so the other screens of the flow share it. The local
                    // name shadows the LandingViewModel property for the rest of this block.
                    val viewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
                    // The shared error is cleared first, then sign-up is marked as selected, for
                    // the screens that read this activity-scoped view model next.
                    viewModel.clearError()
                    viewModel.updateSignupSelected(true)
                }

                val currentFragment =
                    activity?.supportFragmentManager?.findFragmentById(R.id.fullscreenContainer)
                // A log-in success always navigates. A sign-up success navigates only when the
                // fullscreen container holds neither post-sign-up fragment. For example,
                // SignUpSuccess while NewUserSurveyFragment is current skips both calls, and
                // SignUpSuccess with this fragment current runs them.
                if (!uiState.value.loadingState.isSignUp() || (currentFragment !is OnboardingPostSignUpFragment && currentFragment !is NewUserSurveyFragment)) {

                    (activity as? StartingActivity)?.let {
                        // Runs only when the host is a StartingActivity. checkWhatsNew below is
                        // called either way and receives the activity, which may be null.
                        it.navigateToSlidesOrDealOrTourIfEligible()
                    }
                    Launcher.checkWhatsNew(activity)
                }
            }
        }

        // Called with arguments, so this resolves to the imported screens.LandingScreen and not to
        // this parameterless member. The arguments are positional: the design, the video URL, the
        // loading flag, then the action callbacks in order.
        LandingScreen(
            viewModel.landingDesign,
            viewModel.landingScreenVideoURL,
            uiState.value.loadingState.isLoading,
            {
                // lifecycleScope belongs to the fragment, not its view, so this coroutine is
                // cancelled only when the fragment is destroyed.
                lifecycleScope.launch {
                    signInWithGoogle(intentLauncher)
                }
            },
            {
                lifecycleScope.launch {
                    // viewModel here is the LandingViewModel property. The SharedViewModel local
                    // exists only inside the effect above.
                    signInWithFacebook(viewModel)
                }
            },
            { viewModel.updateIsCreateAccountVisible(true) },
            { viewModel.updateIsLoginVisible(true) },
            { url -> handleTermsOrPrivacyLinkClicked(url) },
        )
        // The alert's title and message are both derived from the same loadingState value.
        if (uiState.value.loadingState.shouldShowDialog()) {
            val title = when {
                // ResetPasswordSuccess is matched by equality, while the failure states are
                // matched by type because they carry an exception.
                uiState.value.loadingState == LandingLoadingState.ResetPasswordSuccess -> stringResource(id = R.string.Reset_Password)
                uiState.value.loadingState is LandingLoadingState.ResetPasswordFailure -> stringResource(id = R.string.Reset_Password)
                // For example, an AuthFailure during sign-up gets unable_to_create_account, and
                // one during log-in gets unable_to_log_in.
                uiState.value.loadingState is LandingLoadingState.AuthFailure -> {
                    val loadingState = uiState.value.loadingState as LandingLoadingState.AuthFailure
                    if (loadingState.isSignUp()) {
                        stringResource(id = R.string.unable_to_create_account)
                    } else {
                        stringResource(id = R.string.unable_to_log_in)
                    }
                }
                else -> stringResource(id = R.string.unable_to_log_in)
            }
            // For example, a log-in AuthFailure holding a FirebaseAuthException with code
            // "ERROR_WRONG_PASSWORD" shows firebase_error_wrong_password under the
            // unable_to_log_in title.
            val message = when {
                uiState.value.loadingState == LandingLoadingState.ResetPasswordSuccess -> {
                    stringResource(id = R.string.Alert_resetPassword)
                }
                uiState.value.loadingState is LandingLoadingState.ResetPasswordFailure -> {
                    val exception =
                        (uiState.value.loadingState as LandingLoadingState.ResetPasswordFailure).exception
                    // A reset failure with any other exception type shows
                    // unable_to_reset_password, not the generic text.
                    if (exception is FirebaseAuthException) {
                        stringResource(getStringResourceIdForErrorCode(exception.errorCode))
                    } else {
                        stringResource(id = R.string.unable_to_reset_password)
                    }
                }
                uiState.value.loadingState is LandingLoadingState.AuthFailure -> {
                    val exception =
                        (uiState.value.loadingState as LandingLoadingState.AuthFailure).exception
                    // The exception type picks the mapper: Firebase error codes, Play services
                    // status codes, or the generic text for anything else.
                    when (exception) {
                        is FirebaseAuthException -> stringResource(
                            getStringResourceIdForErrorCode(exception.errorCode)
                        )
                        is ApiException -> stringResource(
                            getStringResourceIdForStatusCode(exception.statusCode)
                        )
                        else -> stringResource(id = R.string.something_went_wrong)
                    }
                }
                else -> stringResource(id = R.string.something_went_wrong)
            }
            // Dismissing the alert calls resetLoadingStateToIdle on the view model. It is drawn in
            // the dark style whatever the system theme.
            AlertDialog(
                { viewModel.resetLoadingStateToIdle() },
                title,
                message,
                forcedStyle = LightMode.DARK
            )
        }
        if (uiState.value.isResetPassWordVisible) {
            // Cancelling clears the typed reset email before hiding the dialog, so it opens empty
            // next time.
            ResetPasswordDialog(
                {
                    viewModel.updateResetPasswordEmail("")
                    viewModel.updateIsResetPasswordVisible(false)
                },
                viewModel.resetPasswordEmail,
                { email -> viewModel.updateResetPasswordEmail(email) },
                {
                    // resetPassword is called before the dialog is hidden. The typed email is not
                    // cleared on this path, unlike on dismiss.
                    viewModel.resetPassword()
                    viewModel.updateIsResetPasswordVisible(false)
                },
            )
        }
        // { it } is the full height of the content, so the modal slides up from just below the
        // screen and leaves the same way.
        AnimatedVisibility(
            visible = uiState.value.isCreateAccountVisible,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
        ) {
            // The main action stays disabled while either field is empty. Both modals read the
            // same email and password from the view model, so text typed in one shows in the
            // other. Social buttons appear only for the FULL_MODAL_ACCOUNT_CREATION design.
            EmailAuthModal(
                EmailAuthModalType.CREATE_ACCOUNT,
                uiState.value.loadingState.isLoading,
                viewModel.email.isEmpty() || viewModel.password.isEmpty(),
                viewModel.landingDesign == LandingDesign.FULL_MODAL_ACCOUNT_CREATION,
                { viewModel.updateIsCreateAccountVisible(false) },
                viewModel.email,
                { email -> viewModel.updateEmailText(email) },
                viewModel.password,
                { password -> viewModel.updatePasswordText(password) },
                {
                    // No forgot-password callback follows (it is null), because that link is drawn
                    // only in LOG_IN mode.
                    viewModel.signUpWithEmail()
                },
                null,
                {
                    lifecycleScope.launch {
                        signInWithGoogle(intentLauncher)
                    }
                },
                {
                    lifecycleScope.launch {
                        signInWithFacebook(viewModel)
                    }
                },
            )
        }
        AnimatedVisibility(
            visible = uiState.value.isLogInVisible,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
        ) {
            // Same inputs as the create-account modal, but the main action signs in, and the
            // forgot-password link opens the reset dialog.
            EmailAuthModal(
                EmailAuthModalType.LOG_IN,
                uiState.value.loadingState.isLoading,
                viewModel.email.isEmpty() || viewModel.password.isEmpty(),
                viewModel.landingDesign == LandingDesign.FULL_MODAL_ACCOUNT_CREATION,
                { viewModel.updateIsLoginVisible(false) },
                viewModel.email,
                { email -> viewModel.updateEmailText(email) },
                viewModel.password,
                { password -> viewModel.updatePasswordText(password) },
                {
                    viewModel.signInWithEmail()
                },
                { viewModel.updateIsResetPasswordVisible(true) },
                {
                    lifecycleScope.launch {
                        signInWithGoogle(intentLauncher)
                    }
                },
                {
                    lifecycleScope.launch {
                        signInWithFacebook(viewModel)
                    }
                },
            )
        }
    }

    /**
     * Full-screen email form used for both log-in and account creation; type switches the title,
     * the button label, the password autofill hint and the extra links. It holds no text state of
     * its own. Values arrive as parameters and every edit goes back out through the change
     * callbacks, so the caller owns the input.
     */
    @Composable
    private fun EmailAuthModal(
        type: EmailAuthModalType,
        isLoading: Boolean,
        isMainActionDisabled: Boolean,
        withSocialLogin: Boolean,
        onCloseClicked: () -> Unit,
        email: String,
        onEmailChanged: (String) -> Unit,
        password: String,
        onPasswordChanged: (String) -> Unit,
        onMainActionPressed: () -> Unit,
        onForgotPasswordClicked: (() -> Unit)? = null,
        onContinueWithGoogle: () -> Unit,
        onContinueWithFacebook: () -> Unit,
    ) {
        val focusManager = LocalFocusManager.current
        // Remembered so the same requesters stay attached to their fields across recompositions.
        val emailFocusRequester = remember { FocusRequester() }
        val passwordFocusRequester = remember { FocusRequester() }

        // Keyed on Unit, so it runs when the modal enters composition, which happens again each
        // time AnimatedVisibility shows it. With social login the email field is left unfocused.
        LaunchedEffect(Unit) {
            if (!withSocialLogin) {
                emailFocusRequester.requestFocus()
            }
        }
        // A tap on empty space clears focus. Padding is applied after verticalScroll, so it
        // scrolls with the content instead of staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                    })
                }
                .background(colorResource(id = R.color.colorDark))
                .verticalScroll(rememberScrollState())
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.modal_close_button_dark),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable {
                        // Focus is cleared before onCloseClicked hides the modal.
                        focusManager.clearFocus()
                        onCloseClicked()
                    }
                    .align(Alignment.End),
            )
            Spacer(modifier = Modifier.size(24.dp))
            Text(
                text = when (type) {
                    EmailAuthModalType.LOG_IN -> stringResource(id = R.string.Log_in)
                    EmailAuthModalType.CREATE_ACCOUNT -> stringResource(id = R.string.create_an_account)
                },
                style = heading02TextStyle(
                    fontWeightStyle = WeightStyle.BOLD,
                    colorRes = R.color.colorWhite
                )
            )
            Spacer(modifier = Modifier.size(32.dp))
            // The keyboard's Next action moves focus to the password field through its requester.
            LabelTextField(
                email,
                stringResource(id = R.string.email_address),
                onEmailChanged,
                Modifier
                    .focusRequester(emailFocusRequester)
                    .autofill(
                        autofillTypes = listOf(AutofillType.EmailAddress),
                        onFill = onEmailChanged
                    ),
                stringResource(id = R.string.your_email_address),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions {
                    passwordFocusRequester.requestFocus()
                },
                lightMode = LightMode.DARK,
            )
            Spacer(modifier = Modifier.size(16.dp))
            // The autofill hint follows the mode: LOG_IN asks for a saved Password, and
            // CREATE_ACCOUNT asks for a NewPassword suggestion.
            PasswordTextField(
                password,
                stringResource(id = R.string.Password),
                onPasswordChanged,
                Modifier
                    .focusRequester(passwordFocusRequester)
                    .autofill(
                        autofillTypes = when (type) {
                            EmailAuthModalType.LOG_IN -> listOf(AutofillType.Password)
                            EmailAuthModalType.CREATE_ACCOUNT -> listOf(AutofillType.NewPassword)
                        },
                        onFill = onPasswordChanged
                    ),
                stringResource(id = R.string.your_password),
                lightMode = LightMode.DARK,
            )
            Spacer(modifier = Modifier.size(16.dp))
            // Focus is cleared before the action runs. The button is disabled while loading or
            // while either field is empty, whichever applies first.
            PrimaryButton(
                {
                    focusManager.clearFocus()
                    onMainActionPressed()
                },
                ButtonType.NoIcon(
                    when (type) {
                        EmailAuthModalType.LOG_IN -> R.string.Log_in
                        EmailAuthModalType.CREATE_ACCOUNT -> R.string.create_a_free_account
                    }
                ),
                Modifier.fillMaxWidth(),
                state = when {
                    isLoading -> PrimaryButtonState.DISABLED
                    isMainActionDisabled -> PrimaryButtonState.DISABLED
                    else -> PrimaryButtonState.DEFAULT
                }
            )
            // Drawn only in log-in mode, which is why the create-account modal can pass null for
            // its callback.
            if (type == EmailAuthModalType.LOG_IN) {
                Spacer(modifier = Modifier.size(16.dp))
                Text(
                    text = stringResource(id = R.string.Forgot_password),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            // This clickable has no disabled state, so the loading check inside
                            // the handler blocks the callback; the 0.5 alpha below only shows the
                            // state.
                            if (!isLoading) {
                                focusManager.clearFocus()
                                onForgotPasswordClicked?.invoke()
                            }
                        }
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .drawBehind {
                            // Underline along the bottom edge of the text
                            val strokeWidth = 1.dp.toPx()
                            // The line is centred half a stroke above the bottom edge so the whole
                            // stroke stays inside the bounds. For example, with a 2 px stroke and
                            // a 40 px height, y is 39 and the stroke covers 38 to 40. clickable
                            // comes before padding, so the touch area includes the padding, while
                            // drawBehind comes after it and spans only the text.
                            val y = size.height - strokeWidth / 2
                            drawLine(Color.White, Offset(0f, y), Offset(size.width, y), strokeWidth)
                        }
                        .alpha(if (isLoading) 0.5f else 1f),
                    style = subHeadingTextStyle(
                        WeightStyle.SEMI_BOLD,
                        R.color.colorWhite
                    )
                )
            }
            // Social sign-in section; the "or" divider appears only in create-account mode.
            if (withSocialLogin) {
                if (type == EmailAuthModalType.CREATE_ACCOUNT) {
                    Spacer(modifier = Modifier.size(16.dp))
                    Text(
                        text = stringResource(id = R.string.or),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        style = bodyTextStyle(
                            WeightStyle.REGULAR,
                            R.color.colorWhite
                        )
                    )
                }
                Spacer(modifier = Modifier.size(16.dp))
                SecondaryButton(
                    onContinueWithGoogle,
                    ButtonType.IconAndLabel(
                        R.string.continue_with_google,
                        R.drawable.google_logo
                    ),
                    Modifier.fillMaxWidth(),
                    state = when {
                        // Both social buttons are disabled while a sign-in is loading, just like
                        // the main action.
                        isLoading -> SecondaryButtonState.DISABLED
                        else -> SecondaryButtonState.DEFAULT
                    },
                    forcedStyle = ForcedSecondaryColorStyle.DARK,
                )
                Spacer(modifier = Modifier.size(16.dp))
                SecondaryButton(
                    onContinueWithFacebook,
                    ButtonType.IconAndLabel(
                        R.string.continue_with_facebook,
                        R.drawable.facebook_logo_color_24
                    ),
                    Modifier.fillMaxWidth(),
                    state = when {
                        isLoading -> SecondaryButtonState.DISABLED
                        else -> SecondaryButtonState.DEFAULT
                    },
                    forcedStyle = ForcedSecondaryColorStyle.DARK,
                )
                // A Spacer with only bottom padding is 16 dp tall.
                Spacer(modifier = Modifier.padding(bottom = 16.dp))
                Spacer(modifier = Modifier.weight(1f))
                // The map pairs each link's display text with its URL. The handler compares the
                // clicked URL against the same URL resources, so these links get tracking and a
                // titled web view.
                HyperLinkText(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fullText = stringResource(id = R.string.by_continuing_tos_pp),
                    linksMap = mapOf<String, String>(
                        stringResource(id = R.string.terms_of_use) to stringResource(id = R.string.url_terms_of_service),
                        stringResource(id = R.string.privacy_policy) to stringResource(id = R.string.url_privacy_policy)
                    ),
                    underlineLinks = false,
                    style = subHeadingTextStyle(
                        WeightStyle.REGULAR,
                        R.color.white_text_subtitle
                    ),
                    textAlign = TextAlign.Center,
                    onLinkClicked = { url ->
                        handleTermsOrPrivacyLinkClicked(url)
                    },
                    linkColor = colorResource(id = R.color.white_text_subtitle),
                    linkTextDecoration = TextDecoration.Underline,
                )
                Spacer(modifier = Modifier.padding(bottom = 16.dp))
            }
        }
    }

    /**
     * Centred dialog for entering the reset email. It owns no text state: the value comes in as a
     * parameter, and edits, cancel and confirm all go back through the callbacks.
     */
    @Composable
    private fun ResetPasswordDialog(
        onDismiss: () -> Unit,
        resetPasswordEmail: String,
        onResetPasswordEmailChanged: (String) -> Unit,
        onActionPressed: () -> Unit,
    ) {
        val focusRequester = remember { FocusRequester() }

        LaunchedEffect(Unit) {
            // Focuses the email field as soon as the dialog appears.
            focusRequester.requestFocus()
        }
        // Tapping outside or pressing back calls onDismiss, the same as Cancel.
        Dialog(
            onDismissRequest = onDismiss
        ) {
            // The outer padding leaves a 16 dp margin around the card, then the clip, white
            // background and inner padding form the rounded card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(colorResource(id = R.color.colorWhite))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.Reset_Password),
                    style = heading02TextStyle(
                        fontWeightStyle = WeightStyle.BOLD,
                        colorRes = R.color.text_color_dark_primary,
                    ),
                )
                LabelTextField(
                    resetPasswordEmail,
                    stringResource(id = R.string.email_address),
                    onResetPasswordEmailChanged,
                    Modifier
                        .focusRequester(focusRequester)
                        .autofill(
                            autofillTypes = listOf(AutofillType.EmailAddress),
                            onFill = onResetPasswordEmailChanged
                        ),
                    stringResource(id = R.string.your_email_address),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { onActionPressed() },
                    )
                )
                Spacer(modifier = Modifier.size(16.dp))
                SecondaryButton(
                    onDismiss,
                    ButtonType.NoIcon(R.string.cancel),
                    Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.size(16.dp))
                // Any non-empty text enables OK. For example, a single space counts, while an
                // empty field keeps the button disabled.
                val actionButtonEnabled = resetPasswordEmail.isNotEmpty()
                PrimaryButton(
                    onActionPressed,
                    ButtonType.NoIcon(R.string.dialog_ok),
                    Modifier.fillMaxWidth(),
                    state = if (actionButtonEnabled) {
                        PrimaryButtonState.DEFAULT
                    } else {
                        PrimaryButtonState.DISABLED
                    },
                )
            }
        }
    }

    /**
     * The when expressions that pick the title, button label and autofill type are exhaustive over
     * these values, so adding one makes each of them fail to compile until it is handled.
     */
    private enum class EmailAuthModalType {
        LOG_IN,
        CREATE_ACCOUNT,
    }
}
