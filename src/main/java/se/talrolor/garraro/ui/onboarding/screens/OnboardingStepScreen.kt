/*
 * Lays out one onboarding step as a full-screen dark column with three parts. The back arrow sits
 * at the top and the buttons at the bottom, and only the middle part scrolls. Callers pass string
 * resource ids and callbacks. A null onBack or onSkip removes that control, and the only state
 * kept here is the scroll position.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.heading02TextStyle

/**
 * The layout every onboarding step shares: an optional back arrow, title, description, the step's own content,
 * and at the bottom the main button and an optional skip button.
 */
@Composable
internal fun OnboardingStepScreen(
    title: Int,
    description: Int,
    mainButton: Int,
    onMainAction: () -> Unit,
    mainActionEnabled: Boolean = true,
    onBack: (() -> Unit)? = null,
    onSkip: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // The outer column has 16 dp padding on every side and 16 dp gaps between the arrow, the
    // scrolling body, the main button and the skip button.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.colorDark))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The arrow is drawn only when onBack is given. The whole image is the tap target, and the
        // back string is its accessibility label.
        onBack?.let {
            Image(
                painter = painterResource(R.drawable.left_arrow_orange_32),
                contentDescription = stringResource(R.string.back),
                modifier = Modifier.clickable(onClick = it),
            )
        }
        // weight(1f) gives the body all the height left after the arrow and buttons. That pushes
        // the buttons to the bottom, and content taller than the space scrolls inside it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // This adds 16 dp of empty space. With the 16 dp arrangement gap after it, the title
            // starts 16 + 16 = 32 dp below the top of the scrolling area.
            Spacer(Modifier.padding(top = 16.dp))
            Text(stringResource(title), style = heading02TextStyle(WeightStyle.BOLD, R.color.colorWhite))
            Text(stringResource(description), style = bodyTextStyle(WeightStyle.REGULAR, R.color.white_text_subtitle))
            // The caller's extra content runs in ColumnScope after the description. It gets the
            // same 16 dp gaps and scrolls with the text.
            content()
        }
        // The main button is always shown. mainActionEnabled only switches it between the default
        // and disabled states, so each caller decides when input is complete.
        PrimaryButton(
            onClick = onMainAction,
            buttonType = ButtonType.NoIcon(mainButton),
            modifier = Modifier.fillMaxWidth(),
            state = if (mainActionEnabled) PrimaryButtonState.DEFAULT else PrimaryButtonState.DISABLED,
        )
        // The skip label is fixed, and only its callback differs between steps.
        onSkip?.let {
            SecondaryButton(onClick = it, buttonType = ButtonType.NoIcon(R.string.Skip), modifier = Modifier.fillMaxWidth())
        }
    }
}
