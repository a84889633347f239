/*
 * Builds the app's Compose buttons. The primary, secondary and checkmark buttons each choose
 * colours, an optional border and a row of content, then hand them to the private BaseButton.
 * BaseButton turns a ButtonSize and a BaseButtonState into minimum height, square width for
 * icon-only buttons, shadow, alpha, padding and the enabled flag. The search and ride-session
 * buttons use the Material Button directly and animate a spinner or spacer in and out from a flag
 * or session state. The private previews render these buttons for each size or state a preview
 * provider supplies.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.RideSessionState

/**
 * Filled button in the primary and white colours. Whether it has an icon or a label comes from
 * buttonType's own flags, which set BaseButton's padding and square sizing. A non-null
 * forceEnabled overrides the enabled flag of state.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    buttonType: ButtonType,
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    centeredContent: Boolean = true,
    forceEnabled: Boolean? = null,
    state: PrimaryButtonState = PrimaryButtonState.DEFAULT,
) {
    BaseButton(
        onClick = onClick,
        buttonSize = buttonSize,
        buttonState = state,
        modifier = modifier,
        hasIcon = buttonType.hasIcon,
        hasLabel = buttonType.hasLabel,
        backgroundColor = colorResource(R.color.colorPrimary),
        contentColor = colorResource(R.color.colorWhite),
        forceEnabled = forceEnabled,
    ) {
        // While loading, a spinner the size of the icon replaces the left image. The gap after it
        // is added for every button type, so the label keeps its spacing even when the type has no
        // icon.
        if (state == PrimaryButtonState.LOADING) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(buttonSize.imageSize.dp),
                color = colorResource(R.color.colorWhite),
                strokeWidth = 2.dp,
                trackColor = colorResource(R.color.colorTransparent),
            )
            Spacer(modifier = Modifier.width(buttonSize.textToIconPadding.dp))
        } else {
            buttonType.leftImageResourceId?.let {
                Image(
                    painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.size(buttonSize.imageSize.dp),
                )
                // The gap goes only between an icon and a label. A type that has an image but is
                // not IconAndLabel shows the image with no spacer after it.
                if (buttonType is ButtonType.IconAndLabel) {
                    Spacer(modifier = Modifier.width(buttonSize.textToIconPadding.dp))
                }
            }
        }
        // With centeredContent false, the label gets weight(1f), so it fills the rest of the row
        // and its text starts at the left edge. With true, the label wraps its text and is
        // centred.
        buttonType.titleResourceId?.let {
            Text(
                text = stringResource(id = it),
                textAlign = if (centeredContent) TextAlign.Center else TextAlign.Start,
                style = buttonSize.primaryTextStyle(),
                modifier = if (centeredContent) Modifier else Modifier.weight(1f),
            )
        }
    }
}

/**
 * Outlined button on the button background. Unlike PrimaryButton, hasIcon and hasLabel come from
 * type checks against NoIcon and NoLabel. A non-null forcedStyle replaces the background and text
 * colour resources, and null falls back to the defaults. The border colour is chosen by the state
 * together with forcedStyle.
 */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    buttonType: ButtonType,
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    state: SecondaryButtonState = SecondaryButtonState.DEFAULT,
    centeredContent: Boolean = true,
    forcedStyle: ForcedSecondaryColorStyle? = null,
    isDestructive: Boolean = false,
    forceEnabled: Boolean? = null,
) {
    BaseButton(
        onClick = onClick,
        buttonSize = buttonSize,
        buttonState = state,
        modifier = modifier,
        hasIcon = buttonType !is ButtonType.NoIcon,
        hasLabel = buttonType !is ButtonType.NoLabel,
        backgroundColor = colorResource(forcedStyle?.backgroundColorResourceId ?: R.color.button_background),
        contentColor = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
        border = BorderStroke(1.dp, colorResource(state.getBorderColor(forcedStyle))),
        forceEnabled = forceEnabled,
    ) {
        buttonType.leftImageResourceId?.let {
            Image(
                painterResource(id = it),
                contentDescription = null,
                modifier = Modifier.size(buttonSize.imageSize.dp),
            )
            if (buttonType is ButtonType.IconAndLabel) {
                Spacer(modifier = Modifier.width(buttonSize.textToIconPadding.dp))
            }
        }
        buttonType.titleResourceId?.let {
            Text(
                text = stringResource(id = it),
                textAlign = if (centeredContent) TextAlign.Center else TextAlign.Start,
                style =
                    if (isDestructive) {
                        buttonSize.secondaryDestructiveTextStyle()
                    } else {
                        buttonSize.secondaryTextStyle(state == SecondaryButtonState.SELECTED, forcedStyle)
                    },
                modifier = if (centeredContent) Modifier else Modifier.weight(1f),
            )
        }
    }
}

/**
 * Label-only outlined row with a checkbox at the trailing edge. isChecked maps to SELECTED or
 * DEFAULT, and that state drives the border, text style, shadow, alpha and enabled flag through
 * BaseButton. No forceEnabled is passed, so the state alone decides whether the button is enabled.
 */
@Composable
fun CheckmarkButton(
    isChecked: Boolean,
    onClick: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    forcedStyle: ForcedSecondaryColorStyle? = null,
) {
    val buttonState = if (isChecked) SecondaryButtonState.SELECTED else SecondaryButtonState.DEFAULT

    BaseButton(
        onClick = onClick,
        buttonSize = buttonSize,
        buttonState = buttonState,
        modifier = modifier,
        hasIcon = false,
        hasLabel = true,
        backgroundColor = colorResource(forcedStyle?.backgroundColorResourceId ?: R.color.button_background),
        contentColor = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
        border = BorderStroke(1.dp, colorResource(buttonState.getBorderColor(forcedStyle))),
    ) {
        // weight(1f) pushes the checkbox to the end edge. The end padding reuses textToIconPadding
        // as the gap before the toggle.
        Text(
            text = title,
            style = buttonSize.secondaryTextStyle(buttonState == SecondaryButtonState.SELECTED, forcedStyle),
            modifier =
                Modifier
                    .weight(1f)
                    .padding(start = 0.dp, top = 0.dp, end = buttonSize.textToIconPadding.dp, bottom = 0.dp),
        )
        CheckboxToggle(isChecked = isChecked)
    }
}

/**
 * Pill-shaped button 48dp tall. A 24dp corner radius, half the height, gives fully round ends. The
 * disabled colours match the enabled ones, so a disabled button looks unchanged.
 */
@Composable
fun SearchHereButton(
    onClick: () -> Unit,
    defaultTitle: String,
    searchingTitle: String,
    modifier: Modifier = Modifier,
    isSearching: Boolean = false,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.colorBackgroundDark),
                contentColor = colorResource(R.color.textColor),
                disabledContainerColor = colorResource(R.color.colorBackgroundDark),
                disabledContentColor = colorResource(R.color.textColor),
            ),
        elevation = null,
        contentPadding = PaddingValues(
            start = if (isSearching) 12.dp else 16.dp,
            top = 10.dp,
            end = 16.dp,
            bottom = 10.dp,
        ),
    ) {
        // While searching, a spacer grows from zero to the end padding of Material's icon-content
        // padding, measured for the current layout direction. When searching stops, it shrinks
        // back to zero.
        AnimatedVisibility(
            visible = isSearching,
            enter = expandHorizontally(),
            exit = shrinkHorizontally(),
        ) {
            ButtonDefaults.ButtonWithIconContentPadding.calculateEndPadding(LocalLayoutDirection.current).let {
                Spacer(modifier = Modifier.width(it))
            }
        }

        // Fade time in milliseconds for the swap between the two titles.
        val textFadeDuration = 500

        // The crossfade is keyed on isSearching, so changing only a title string does not animate.
        // fillMaxWidth keeps the text centred across the whole button whatever the title's length.
        Crossfade(
            targetState = isSearching,
            label = "TextFade",
            animationSpec =
                tween(
                    durationMillis = textFadeDuration,
                ),
        ) { searching ->
            Text(
                text = if (searching) searchingTitle else defaultTitle,
                style = MaterialTheme.typography.labelMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * The opt-in is needed because LocalMinimumInteractiveComponentEnforcement is marked experimental
 * in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RideSessionButton(
    onClick: () -> Unit,
    state: RideSessionState,
    nrOfParticipants: Int,
    modifier: Modifier = Modifier,
    fitOldDesign: Boolean = true,
) {
    // The spinner shows in the Loading state, or when the session is Joined but hasConnection is
    // false. A Joined state with a connection, and any other state, hide it.
    val showLoading = state is RideSessionState.Loading || (state is RideSessionState.Joined && !state.hasConnection)

    // Turning off minimum-touch-target enforcement stops Material from enlarging the button.
    // Without this, the 40dp old-design height would not take effect.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // With fitOldDesign, the button is 40dp tall with 6dp corners and 4dp padding and shows
        // the icon only. Otherwise it is 48dp tall with 12dp corners and 8dp padding and adds a
        // text label.
        Button(
            modifier = modifier
                .height(if (fitOldDesign) 40.dp else 48.dp)
                .defaultMinSize(minWidth = 40.dp, minHeight = 40.dp),
            onClick = onClick,
            shape = RoundedCornerShape(if (fitOldDesign) 6.dp else 12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.colorBackgroundDark),
                contentColor = colorResource(R.color.textColor),
                disabledContainerColor = colorResource(R.color.colorBackgroundDark),
                disabledContentColor = colorResource(R.color.textColor),
            ),
            elevation = null,
            contentPadding = PaddingValues(if (fitOldDesign) 4.dp else 8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Counts of zero or below pass null as badgeText. For example, 3 participants pass
                // "3".
                ImageWithBadge(
                    drawableId = R.drawable.team,
                    contentDescription = stringResource(R.string.ride_session),
                    badgeText = nrOfParticipants.takeIf { it > 0 }?.toString(),
                    modifier = Modifier.size(30.dp).padding(4.dp),
                )
                if (!fitOldDesign) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.ride_session),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // The spinner and its 8dp leading gap slide in and out horizontally, so the button
                // widens and narrows with the loading state.
                AnimatedVisibility(
                    visible = showLoading,
                    enter = expandHorizontally(),
                    exit = shrinkHorizontally(),
                ) {
                    Row {
                        Spacer(modifier = Modifier.width(8.dp))
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(18.dp),
                            color = colorResource(R.color.colorWhite),
                            strokeWidth = 2.dp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shared layout for the outlined and filled buttons. Minimum height comes from the size. A button
 * without a label gets a fixed width equal to its height, so it is square. The shadow uses the
 * same rounded shape as the button, with elevation from the state and size, and alpha from the
 * state dims the button. The disabled colours match the enabled ones, so a disabled button differs
 * visibly only through the alpha and shadow its state supplies.
 */
@Composable
private fun BaseButton(
    onClick: () -> Unit,
    buttonSize: ButtonSize,
    buttonState: BaseButtonState,
    modifier: Modifier,
    hasIcon: Boolean,
    hasLabel: Boolean,
    backgroundColor: Color,
    contentColor: Color,
    border: BorderStroke? = null,
    forceEnabled: Boolean? = null,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick,
        modifier =
            modifier
                .defaultMinSize(minHeight = buttonSize.height.dp)
                .then(
                    if (hasLabel) {
                        Modifier
                    } else {
                        Modifier.width(buttonSize.height.dp)
                    },
                ).shadow(
                    elevation = buttonState.getShadowElevation(buttonSize).dp,
                    shape = RoundedCornerShape(buttonSize.cornerRadius.dp),
                    ambientColor = DefaultShadowColor.copy(alpha = 0.5f),
                    spotColor = DefaultShadowColor.copy(alpha = 0.5f),
                ).alpha(buttonState.alpha),
        contentPadding =
            PaddingValues(
                start = if (hasIcon) buttonSize.iconToEdgePadding.dp else buttonSize.textToEdgePadding.dp,
                top = buttonSize.verticalPadding.dp,
                end = if (hasLabel) buttonSize.textToEdgePadding.dp else buttonSize.iconToEdgePadding.dp,
                bottom = buttonSize.verticalPadding.dp,
            ),
        shape = RoundedCornerShape(buttonSize.cornerRadius.dp),
        colors =
            ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = contentColor,
                disabledContainerColor = backgroundColor,
                disabledContentColor = contentColor,
            ),
        enabled = forceEnabled ?: buttonState.enabled,
        elevation = null,
        border = border,
    ) {
        // The content runs in the Button's RowScope, which is why the callers can use weight.
        content()
    }
}

/**
 * Renders the primary button once for each ButtonSize that ButtonSizePreviewProvider supplies.
 */
@Preview
@Composable
private fun PrimaryButtonSizePreview(
    @PreviewParameter(ButtonSizePreviewProvider::class) buttonSize: ButtonSize,
) {
    PrimaryButton(
        onClick = {},
        buttonType = ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk_white),
        modifier = Modifier.fillMaxWidth(),
        buttonSize = buttonSize,
    )
}

/**
 * Renders the primary button once for each state the provider supplies, including the loading
 * spinner path.
 */
@Preview
@Composable
private fun PrimaryButtonStatePreview(
    @PreviewParameter(PrimaryButtonStatePreviewProvider::class) buttonState: PrimaryButtonState,
) {
    PrimaryButton(
        onClick = {},
        buttonType = ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk_white),
        modifier = Modifier.fillMaxWidth(),
        state = buttonState,
    )
}

/**
 * Renders the secondary button at each provided size, with its border and default colours.
 */
@Preview
@Composable
private fun SecondaryButtonSizePreview(
    @PreviewParameter(ButtonSizePreviewProvider::class) buttonSize: ButtonSize,
) {
    SecondaryButton(
        onClick = {},
        buttonType = ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk),
        modifier = Modifier.fillMaxWidth(),
        buttonSize = buttonSize,
    )
}

/**
 * Renders the secondary button in each provided state, showing the border and text style changes.
 */
@Preview
@Composable
private fun SecondaryButtonStatePreview(
    @PreviewParameter(SecondaryButtonStatePreviewProvider::class) buttonState: SecondaryButtonState,
) {
    SecondaryButton(
        onClick = {},
        buttonType = ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk),
        modifier = Modifier.fillMaxWidth(),
        state = buttonState,
    )
}

/**
 * Shows the searching state, so the expanded spacer and the searching title appear.
 */
@Preview
@Composable
private fun SearchHereButtonPreview() {
    SearchHereButton(
        onClick = {},
        defaultTitle = "Search Here",
        searchingTitle = "Searching...",
        modifier = Modifier.fillMaxWidth(),
        isSearching = true,
    )
}

/**
 * Uses the new-design layout only if fitOldDesign is false. Here the default is true, so this
 * preview shows the compact icon-only button with a badge of 3.
 */
@Preview
@Composable
private fun RideSessionButtonPreview() {
    RideSessionButton(
        onClick = {},
        state = RideSessionState.Joined(true),
        nrOfParticipants = 3,
    )
}
