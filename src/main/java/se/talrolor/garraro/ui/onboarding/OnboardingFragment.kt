/*
 * Runs onboarding as one Compose screen inside a fragment. The view model holds the ordered block
 * list and the current index, and the fragment draws the block at that index with a sliding
 * transition. Each block gets callbacks that store the user's input in the view model and then
 * call onNext or onBack. Once the view model reports onboarding complete and the user status is
 * known, the fragment logs the end event and asks the view model to save completion; if saving
 * keeps failing, it offers one retry and then signs the user out. On resume it also checks sign-in
 * and asks for a new login while onboarding is unfinished.
 */
package se.talrolor.garraro.ui.onboarding

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.CrashlyticsService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.LightMode
import se.talrolor.garraro.data.model.UserStatusModel
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.DataStoreUtil
import se.talrolor.garraro.databinding.FullscreenComposeFragmentBinding
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.components.AlertDialog
import se.talrolor.garraro.ui.onboarding.screens.CommunityScreen
import se.talrolor.garraro.ui.onboarding.screens.CrashDetectionScreen
import se.talrolor.garraro.ui.onboarding.screens.HazardsSpeedCameraScreen
import se.talrolor.garraro.ui.onboarding.screens.InviteFriendsScreen
import se.talrolor.garraro.ui.onboarding.screens.OverviewOutcomesScreen
import se.talrolor.garraro.ui.onboarding.screens.PremiumInfoFragmentWrapperScreen
import se.talrolor.garraro.ui.onboarding.screens.PushNotificationChoice
import se.talrolor.garraro.ui.onboarding.screens.PushNotificationScreen
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireScreen
import se.talrolor.garraro.ui.onboarding.screens.RiderProfileScreen
import se.talrolor.garraro.ui.onboarding.screens.RouteDiscoveryScreen
import se.talrolor.garraro.ui.onboarding.screens.SegmentPlacesScreen
import se.talrolor.garraro.ui.onboarding.screens.TrackingStatsScreen
import se.talrolor.garraro.ui.onboarding.screens.UserInfoLocationScreen
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameScreen
import se.talrolor.garraro.ui.onboarding.screens.ValuePropositionScreen

/**
 * Hilt injects into this fragment through the generated Hilt_OnboardingFragment base class, so the
 * hosting activity must also be a Hilt entry point.
 */
@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    /**
     * Assigned in onCreateView; reading it before the view has been created throws because the
     * property is lateinit.
     */
    private lateinit var binding: FullscreenComposeFragmentBinding
    /**
     * Scoped to this fragment, so the same view model instance outlives configuration changes and
     * keeps the current index and collected answers.
     */
    val viewModel: OnboardingViewModel by viewModels()

    /**
     * Registered as a property initializer so registration happens before the fragment is created,
     * which the Activity Result API requires; launching it later from requestPermission is then
     * allowed.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            MixpanelService.Event.Onboarding.notificationChoiceOnboarding(
                context,
                if (isGranted) PushNotificationChoice.ACCEPTED else PushNotificationChoice.DECLINED,
            )
            // The flow advances whether the user granted or denied the permission; only the logged
            // choice differs.
            viewModel.onNext(activity)
        }

    /**
     * Called each time the fragment's view is created, so the begin events below are logged again
     * whenever the view is recreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FullscreenComposeFragmentBinding.inflate(inflater, container, false)

        // The same onboarding-begin moment is reported to three separate analytics services.
        MixpanelService.Event.Onboarding.OnboardingBegin.track(context)
        AppsFlyerService.Event.onboardingBegin(context)
        EventService.logEvent(Event.onboardingBegin)

        // startOnboarding runs before the experiment event is sent and before the Compose content
        // is set, so both read view model state after onboarding has started.
        viewModel.startOnboarding(activity)
        sendExperimentEvent()
        setupComposeView()
        return binding.root
    }

    /**
     * Each time the fragment resumes, the sign-in state is checked again; nothing happens if the
     * host is not a StartingActivity.
     */
    override fun onResume() {
        super.onResume()
        val safeActivity = activity as? StartingActivity ?: return
        // The callback does nothing if the user is signed in or onboarding is already complete;
        // only a signed-out user in an unfinished onboarding sees the alert.
        AuthManager.forceRefreshTokenEnsureSignedIn { isSignedIn ->
            if (isSignedIn) return@forceRefreshTokenEnsureSignedIn
            if (viewModel.onboardingComplete.value) return@forceRefreshTokenEnsureSignedIn
            // The alert cannot be dismissed by tapping outside it, and its single button signs out
            // of Firebase and then starts a fresh Firebase sign-in through the activity.
            GarraroAlert.Builder(safeActivity)
                .setCancelOnOutsideClick(cancel = false)
                .setTitle(getString(R.string.attention))
                .setDescription(getString(R.string.signed_out_error_description))
                .setPrimaryButton(
                    onClick = {
                        safeActivity.signOutFirebase()
                        safeActivity.signInFirebase()
                    },
                )
                .build()
                .show()
        }
    }

    /**
     * Reports the experiment name and group from the view model to Mixpanel; called once per view
     * creation from onCreateView.
     */
    private fun sendExperimentEvent() {
        if (viewModel.onboardingExperimentName != "") {
            MixpanelService.Event.Experiment.experimentStarted(
                context,
                viewModel.onboardingExperimentName,
                viewModel.onboardingExperimentGroup,
            )
        }
    }

    /**
     * Has three outcomes. If notifications are already enabled, it advances and logs ACCEPTED
     * without prompting. On Android 13 (API 33, TIRAMISU) or later, it records that the permission
     * was asked and shows the system prompt, whose result handler logs and advances. On older
     * versions, for example API 31, no runtime permission exists, so it logs UNKNOWN and advances.
     */
    fun requestPermission() {
        if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            viewModel.onNext(activity)
            MixpanelService.Event.Onboarding.notificationChoiceOnboarding(
                context,
                PushNotificationChoice.ACCEPTED,
            )
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Marked before launching, so the view model knows the prompt was shown even if the
            // result arrives after a recreation.
            viewModel.setHasAskedNotificationPermission()
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            MixpanelService.Event.Onboarding.notificationChoiceOnboarding(
                context,
                PushNotificationChoice.UNKNOWN,
            )
            viewModel.onNext(activity)
        }
    }

    /**
     * Builds the whole onboarding UI: an effect that finishes onboarding, an error dialog for a
     * failed save, and the animated block content.
     */
    private fun setupComposeView() {
        binding.composeView.setContent {
            val context = LocalContext.current
            val isOnboardingCompleteState = viewModel.onboardingComplete.collectAsStateWithLifecycle()

            // Both values use rememberSaveable, so the dialog state and the retry count survive
            // configuration changes and process recreation.
            var errorDialogVisible by rememberSaveable { mutableStateOf(false) }
            var retryCount by rememberSaveable { mutableIntStateOf(0) }

            // Keyed on the completion flag and on whether the user status is known, so the effect
            // runs again whenever either changes. It does nothing while the flag is false.
            LaunchedEffect(isOnboardingCompleteState.value, viewModel.userStatus != null) {
                val isOnboardingComplete = isOnboardingCompleteState.value
                if (!isOnboardingComplete) return@LaunchedEffect
                // PREMIUM logs the end event with true and FREE with false, each using the start
                // timestamp kept by the view model.
                when (viewModel.userStatus) {
                    UserStatusModel.PREMIUM ->
                        MixpanelService.Event.Onboarding.onboardingEnd(
                            context,
                            viewModel.viewStartTimeStamp,
                            true,
                        )
                    UserStatusModel.FREE ->
                        MixpanelService.Event.Onboarding.onboardingEnd(
                            context,
                            viewModel.viewStartTimeStamp,
                            false,
                        )
                    // With no user status, neither the end event nor the save runs yet. The effect
                    // runs again once the status is known.
                    null -> return@LaunchedEffect
                }
                // On success, the view model's DataStore flag is set and the stored onboarding
                // state is written as false. On failure, the error dialog is shown.
                viewModel.setOnboardingComplete() { isSuccessful ->
                    if (isSuccessful) {
                        viewModel.isOnboardingCompleteDataStore = true
                        DataStoreUtil.setOnboardingState(context, onboardingState = false)
                    } else {
                        errorDialogVisible = true
                    }
                }
            }

            // Retry flow: with retryCount 0 the button reads Try again, and dismissing raises the
            // count to 1 and retries the save. If that save fails, the dialog returns with an OK
            // button, and dismissing it then logs to Crashlytics and signs the user out.
            if (errorDialogVisible) {
                AlertDialog(
                    onDismiss = {
                        errorDialogVisible = false
                        if (retryCount > 0) {
                            errorDialogVisible = false
                            CrashlyticsService.Error.Onboarding.errorDialogDismissible("Fatal error dialog dismissed by the user.")
                            // The sign-out is skipped when the fragment has no activity at that
                            // moment.
                            activity?.let { AuthManager.signOut(it as AppCompatActivity) } // Sign the user out.
                        } else {
                            retryCount++
                            CrashlyticsService.Error.Onboarding.errorDialogDismissible("Error dialog dismissed by the user. Presenting a 'Try again' dialog.")
                            viewModel.setOnboardingComplete() { isSuccessful ->
                                if (isSuccessful) {
                                    viewModel.isOnboardingCompleteDataStore = true
                                    // The composition's context is used, so this works even if
                                    // the fragment is no longer attached when this callback runs.
                                    DataStoreUtil.setOnboardingState(context, onboardingState = false)
                                } else {
                                    errorDialogVisible = true
                                }
                            }
                        }
                    },
                    title = stringResource(R.string.warning),
                    description = stringResource(R.string.could_not_create_user),
                    buttonStringResourceId = if (retryCount > 0) R.string.OK else R.string.Try_again,
                    properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
                    forcedStyle = LightMode.DARK,
                )
            }

            // Each new currentIndex slides the incoming screen in from the right over 450 ms after
            // a 90 ms delay, while the old screen slides out to the left over 450 ms.
            AnimatedContent(
                targetState = viewModel.currentIndex,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = {
                    slideIn(
                        animationSpec = tween(450, delayMillis = 90),
                        initialOffset = { fullSize -> IntOffset(fullSize.width, 0) },
                    ) togetherWith
                        slideOut(
                            animationSpec = tween(450),
                            targetOffset = { fullSize -> IntOffset(-fullSize.width, 0) },
                        )
                },
                label = "Animated Onboarding Screens",
            ) { index ->

                // Skipped blocks are shown as an empty screen
                if (viewModel.shouldSkipBlock(index, activity)) {
                    EmptyScreen()
                    return@AnimatedContent
                }

                // An index outside the block list gives null from getOrNull and shows an empty
                // screen instead of throwing.
                when (viewModel.onboardingBlocks.getOrNull(index)) {
                    null -> EmptyScreen()

                    OnboardingBlock.VALUE_PROPOSITION ->
                        ValuePropositionScreen(
                            onNext = {
                                viewModel.onNext(activity)
                            },
                        )

                    OnboardingBlock.OVERVIEW_OUTCOMES ->
                        OverviewOutcomesScreen(
                            onNext = {
                                viewModel.onNext(activity)
                            },
                        )

                    // Most blocks only advance; questionnaire, name and location also store their
                    // input in the view model before calling onNext, and only those three offer
                    // onBack.
                    OnboardingBlock.RIDER_PROFILE ->
                        RiderProfileScreen(
                            onNext = {
                                viewModel.onNext(activity)
                            },
                        )

                    // The selected riding types are logged to Mixpanel before they are stored and
                    // the flow advances.
                    OnboardingBlock.QUESTIONNAIRE ->
                        QuestionnaireScreen(
                            onBack = { viewModel.onBack(activity) },
                            onFinished = { selected ->
                                MixpanelService.Event.Onboarding.questionnaireOnboarding(context, selected)
                                viewModel.setSelectedRidingTypes(selected)
                                viewModel.onNext(activity)
                            },
                        )

                    // Only the first name is kept; the second callback value is ignored.
                    OnboardingBlock.USER_NAME ->
                        UserInfoNameScreen(
                            onBack = { viewModel.onBack(activity) },
                            onNext = { firstName, _ ->
                                viewModel.setFirstname(firstName)
                                viewModel.onNext(activity)
                            },
                        )

                    // Only the country from the location details is sent to analytics; the full
                    // details are stored in the view model.
                    OnboardingBlock.USER_LOCATION ->
                        UserInfoLocationScreen(
                            onBack = { viewModel.onBack(activity) },
                            onNext = { userLocationDetails ->
                                MixpanelService.Event.Onboarding.userLocationOnboarding(context, userLocationDetails.country)
                                viewModel.setUserLocation(userLocationDetails)
                                viewModel.onNext(activity)
                            },
                        )

                    // Allow goes through requestPermission, which logs the choice; Skip advances
                    // without logging any notification choice.
                    OnboardingBlock.PUSH_NOTIFICATION ->
                        PushNotificationScreen(
                            onAllow = { requestPermission() },
                            onSkip = {
                                viewModel.onNext(activity)
                            },
                        )

                    // The paywall is a fragment hosted through this fragment's
                    // childFragmentManager, and it calls onContinueOnboarding to resume the flow.
                    OnboardingBlock.PAYWALL ->
                        PremiumInfoFragmentWrapperScreen(
                            fragmentManager = childFragmentManager,
                            onContinueOnboarding = {
                                viewModel.onNext(activity)
                            },
                        )

                    // Inviting and skipping both just advance to the next block.
                    OnboardingBlock.INVITE_FRIENDS ->
                        InviteFriendsScreen(
                            onInvite = { viewModel.onNext(activity) },
                            onSkip = { viewModel.onNext(activity) },
                        )

                    OnboardingBlock.ROUTE_DISCOVERY ->
                        RouteDiscoveryScreen(
                            onNext = { viewModel.onNext(activity) },
                        )

                    OnboardingBlock.CRASH_DETECTION ->
                        CrashDetectionScreen(
                            onNext = { viewModel.onNext(activity) },
                        )

                    OnboardingBlock.COMMUNITY ->
                        CommunityScreen(
                            onNext = { viewModel.onNext(activity) },
                        )

                    OnboardingBlock.SEGMENT_PLACES ->
                        SegmentPlacesScreen(
                            onNext = { viewModel.onNext(activity) },
                        )

                    OnboardingBlock.TRACKING_STATS ->
                        TrackingStatsScreen(
                            onNext = { viewModel.onNext(activity) },
                        )

                    OnboardingBlock.HAZARDS_SPEED_CAMERA ->
                        HazardsSpeedCameraScreen(
                            onNext = { viewModel.onNext(activity) },
                        )

                }
            }
        }
    }

    /**
     * Fills all the available space with the colorDark resource; used for skipped blocks and for
     * indexes that have no block.
     */
    @Composable
    fun EmptyScreen() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.colorDark)),
        )
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all of its state comes from the view model.
         */
        fun newInstance(): OnboardingFragment = OnboardingFragment()
    }
}
