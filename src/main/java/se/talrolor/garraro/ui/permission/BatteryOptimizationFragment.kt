/*
 * Shows a full-screen Compose page that asks the user to exempt the app from battery optimization,
 * and lets them open the system settings for it or skip. Pressing the primary button launches the
 * settings screen through an activity-result launcher. When the user comes back, the launcher asks
 * PowerManager for the real exemption state and passes it to the view model. The screen collects
 * the view model's uiState and redraws from it: it shows a success animation, a skip confirmation
 * dialog or error text. The skip and success paths both end in onSkipOrSuccess, which tells the
 * view model and then pops the fragment off the host activity's back stack.
 */
package se.talrolor.garraro.ui.permission

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.databinding.FullscreenComposeFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.HyperLinkText
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.CheckboxToggle
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle
import se.talrolor.garraro.ui.components.heading02TextStyle
import se.talrolor.garraro.ui.components.heading03TextStyle

@AndroidEntryPoint
class BatteryOptimizationFragment : Hilt_BatteryOptimizationFragment() {

    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FullscreenComposeFragmentBinding

    /**
     * Scoped to this fragment, so the same view model, and its uiState, lives on while the user is
     * away in the settings screen.
     */
    private val viewModel: BatteryOptimizationViewModel by viewModels()

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is started. The result code is ignored: the system settings screen gives no useful
     * result, so the callback reads the current exemption state directly instead.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val packageName = this.activity?.packageName
        val pm = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
        // True when the app is already on the system's unrestricted list. The view model, not this
        // callback, decides from this value whether to show success or the error text.
        val isBatteryOptimizationDisabled = pm.isIgnoringBatteryOptimizations(packageName)
        viewModel.onReturnFromSettings(isBatteryOptimizationDisabled)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FullscreenComposeFragmentBinding.inflate(inflater, container, false)
        setupComposeView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the settings screen records the screen again
        // as well as the first display.
        MixpanelService.Screen.track(context, Screen.BATTERY_OPTIMIZATION)
    }

    private fun setupComposeView() {
        binding.composeView.setContent {
            BatteryOptimizationScreen()
        }
    }

    /**
     * This action opens the system's list of apps and their battery optimization state, not a
     * per-app prompt. The user has to find the app there, which is why the screen shows
     * step-by-step instructions. Launching through requestPermissionLauncher makes the return land
     * in its callback.
     */
    private fun goToBatteryOptimizationSettings() {
        val intent = Intent()
        intent.run {
            action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            requestPermissionLauncher.launch(this)
        }
    }

    /**
     * The shared exit for both skipping and success; the view model is told first so it can record
     * the outcome before the fragment leaves. If the host activity does not implement
     * ActivityCommunicator, nothing is popped and the screen stays.
     */
    internal fun onSkipOrSuccess() {
        viewModel.onSkipOrSuccess()
        val activityCommunicator: ActivityCommunicator? = activity as? ActivityCommunicator
        activityCommunicator?.popStack()
    }

    @Composable
    fun BatteryOptimizationScreen() {
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
        val scrollState = rememberScrollState()
        val image = AnimatedImageVector.animatedVectorResource(R.drawable.avd_check_mark_square)
        // Collection pauses while the lifecycle is below STARTED, such as while the settings
        // screen covers the app, and resumes with the latest state on return.
        val state = viewModel.uiState.collectAsStateWithLifecycle()
        // Drives the check-mark animation: false draws its start frame and true plays it forward.
        var atEnd by remember { mutableStateOf(false) }

        // Keyed on showSuccess, so the effect restarts when the flag changes. If the flag drops
        // back to false during the delay, the running effect is cancelled and the fragment is not
        // popped.
        LaunchedEffect(state.value.showSuccess) {
            if (state.value.showSuccess) {
                atEnd = true
                // Waits for exactly one run of the animation before leaving, so an animation of
                // 500 ms keeps the success view up for 500 ms.
                delay(image.totalDuration.toLong())
                onSkipOrSuccess()
            }
        }

        // The dialog is drawn only while the state flag is set. Both dismissing and confirming
        // clear the flag, so it cannot reappear by itself after recomposition.
        if (state.value.showSkipAlert) {
            SkipDialog(
                isLandscape = isLandscape,
                onDismissRequest = { viewModel.setShowSkipAlert(false) },
                onSkip = {
                    viewModel.setShowSkipAlert(false)
                    onSkipOrSuccess()
                },
            )
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.colorBackgroundDark)),
        ) {
            // Weight 1 gives this box all the height left after the checkbox row, buttons and
            // error text, so the buttons stay pinned at the bottom and only the content above
            // scrolls.
            Box(modifier = Modifier.weight(1.0f)) {
                // Cross-fades between the explanation and the success view whenever showSuccess
                // changes.
                AnimatedContent(
                    targetState = state.value.showSuccess,
                    label = "successTransition",
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                ) { showSuccess ->
                    if (showSuccess) {
                        Box(modifier = Modifier.fillMaxSize()) {
                            Column(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(horizontal = 32.dp),
                            ) {
                                Image(
                                    painter = rememberAnimatedVectorPainter(image, atEnd),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(110.dp)
                                        .align(Alignment.CenterHorizontally),
                                )
                                Spacer(Modifier.size(32.dp))
                                Text(
                                    text = stringResource(R.string.phone_settings_correct),
                                    textAlign = TextAlign.Center,
                                    style = heading02TextStyle(WeightStyle.BOLD, R.color.textColor),
                                )
                            }
                        }
                    } else {
                        // The scroll state is created in the parent, so the fade overlay below can
                        // read canScrollForward from the same state the content scrolls with.
                        ScrollableContent(
                            modifier = if (isLandscape) Modifier.padding(horizontal = 64.dp) else Modifier,
                            scrollState = scrollState,
                        )

                        // Lays over the scrollable content in the same AnimatedContent scope; the
                        // weighted spacer pushes the 40 dp gradient to the bottom edge.
                        Column(modifier = Modifier.fillMaxSize()) {
                            Spacer(modifier = Modifier.weight(1f))
                            Box(
                                modifier = Modifier
                                    // Fade shown while there is more content to scroll to
                                    .graphicsLayer { alpha = if (scrollState.canScrollForward) 1f else 0f }
                                    .fillMaxWidth()
                                    .height(40.dp)
                                    .background(
                                        brush = Brush.verticalGradient(
                                            0.1f to Color.Transparent,
                                            0.9f to colorResource(R.color.colorBackgroundDark),
                                        ),
                                    ),
                            )
                        }
                    }
                }
            }

            // The whole row is the tap target, and clip comes before clickable so the press ripple
            // follows the rounded corners. Each tap sends the negation of the current value, so
            // the view model's state stays the only source of truth.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clip(shape = RoundedCornerShape(12.dp))
                    .clickable { viewModel.setDontAskAgainValue(!state.value.dontAskAgainValue) },
            ) {
                CheckboxToggle(isChecked = state.value.dontAskAgainValue)
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = stringResource(R.string.dont_ask_again),
                    style = footnoteTextStyle(R.color.textColor),
                )
            }

            // In landscape the two buttons share one row with equal weights. In portrait they
            // stack at full width, skip above open settings.
            if (isLandscape) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    // Both buttons are disabled while the success animation runs, so the user
                    // cannot reopen settings or skip during the delay before the screen pops
                    // itself.
                    SecondaryButton(
                        onClick = { viewModel.setShowSkipAlert(true) },
                        buttonType = ButtonType.NoIcon(R.string.Skip),
                        modifier = Modifier.weight(1f),
                        state = if (state.value.showSuccess) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                    )

                    PrimaryButton(
                        onClick = { goToBatteryOptimizationSettings() },
                        buttonType = ButtonType.NoIcon(R.string.open_settings),
                        modifier = Modifier.weight(1f),
                        state = if (state.value.showSuccess) PrimaryButtonState.DISABLED else PrimaryButtonState.DEFAULT,
                    )
                }
            } else {
                SecondaryButton(
                    onClick = { viewModel.setShowSkipAlert(true) },
                    buttonType = ButtonType.NoIcon(R.string.Skip),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    state = if (state.value.showSuccess) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                )

                PrimaryButton(
                    onClick = { goToBatteryOptimizationSettings() },
                    buttonType = ButtonType.NoIcon(R.string.open_settings),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    state = if (state.value.showSuccess) PrimaryButtonState.DISABLED else PrimaryButtonState.DEFAULT,
                )
            }

            // errorTextContent is shown and hidden with the default expand and fade animation
            // whenever showErrorText changes.
            AnimatedVisibility(visible = state.value.showErrorText) { errorTextContent(isLandscape) }
            Spacer(modifier = Modifier.size(8.dp))
        }
    }

    @Composable
    private fun ScrollableContent(modifier: Modifier, scrollState: ScrollState) {
        // The modifier from the caller adds the landscape side padding, and verticalScroll is
        // appended after it, so the padding sits outside the scrolling area.
        Column(modifier = modifier.verticalScroll(scrollState)) {
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = stringResource(R.string.battery_optimization),
                style = heading03TextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 8.dp),
            )
            Image(
                painter = painterResource(R.drawable.battery_optimization_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp),
            )
            // Builds the description with the three highlight phrases drawn in the primary color,
            // while the rest keeps the text style's color.
            val annotatedString = with(AnnotatedString.Builder()) {
                val fullText = stringResource(R.string.battery_optimization_description)
                val textToHighlight = listOf(
                    stringResource(R.string.battery_optimization_highlight_1),
                    stringResource(R.string.battery_optimization_highlight_2),
                    stringResource(R.string.battery_optimization_highlight_3),
                )
                append(fullText)

                // Only the first occurrence of each phrase is colored, and the ranges assume every
                // phrase occurs in the description. For example, if the description were "Keep
                // alerts on" and a phrase "alerts", indexOf gives 5, the end is 5 + 6 = 11, and
                // characters 5 to 10 get the color. Overlapping phrases simply stack styles on the
                // shared characters.
                textToHighlight.forEach { section ->
                    val startIndex = fullText.indexOf(section)
                    val endIndex = startIndex + section.length
                    addStyle(SpanStyle(color = colorResource(R.color.colorPrimary)), startIndex, endIndex)
                }

                toAnnotatedString()
            }
            Text(
                text = annotatedString,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor),
            )
            Text(
                text = stringResource(R.string.instructions),
                style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            // The numbers are plain literals in separate Text items, so a wrapped instruction line
            // aligns under its own text rather than under the number.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            ) {
                val stepTextStyle = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    Text(text = "1.", style = stepTextStyle)
                    Text(
                        text = stringResource(R.string.battery_optimization_instruction_1),
                        style = stepTextStyle,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    Text(text = "2.", style = stepTextStyle)
                    Text(
                        text = stringResource(R.string.battery_optimization_instruction_2),
                        style = stepTextStyle,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    Text(text = "3.", style = stepTextStyle)
                    Text(
                        text = stringResource(R.string.battery_optimization_instruction_3),
                        style = stepTextStyle,
                    )
                }
            }
            val footnoteText = stringResource(R.string.battery_optimization_footnote)
            // Keys are the visible phrase inside the footnote that becomes the link, and values
            // are the page it opens; the key text must appear in footnoteText for HyperLinkText to
            // mark it.
            val linksMap = mapOf(
                stringResource(R.string.battery_optimization_footnote_link_highlight) to "https://www.app.example/help/android-14-google-pixel-phones-and-others",
            )
            HyperLinkText(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 32.dp),
                fullText = footnoteText,
                linkColor = colorResource(R.color.colorPrimary),
                linkTextDecoration = TextDecoration.Underline,
                linksMap = linksMap,
                style = footnoteTextStyle(R.color.textColor),
            )
        }
    }

    @Composable
    private fun SkipDialog(isLandscape: Boolean, onDismissRequest: () -> Unit, onSkip: () -> Unit) {
        // Dismissing by tapping outside or by the back button runs the same callback as the
        // dialog's own dismiss action, which only hides the alert.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        ) {
            SkipDialogContent(isLandscape = isLandscape, onDismissRequest = onDismissRequest, onSkip = onSkip)
        }
    }

    @Preview
    @Composable
    private fun SkipDialogPreview() {
        // Previews only the landscape form of the dialog, with no-op callbacks.
        SkipDialog(isLandscape = true, onDismissRequest = {}, onSkip = {})
    }

    @Preview
    @Composable
    private fun BatteryOptimizationScreenPreview() {
        BatteryOptimizationScreen()
    }

    companion object {
        /**
         * Takes no arguments, since the screen gets all its state from the view model and the
         * system.
         */
        fun newInstance(): BatteryOptimizationFragment {
            return BatteryOptimizationFragment()
        }
    }
}
