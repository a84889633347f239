/*
 * Builds the app's text inputs on one base. NoLabelTextField draws a rounded box at least 48dp
 * tall, with a placeholder beneath a single-line BasicTextField. LabelTextField and
 * PasswordTextField put a label above that box, and the password one adds masking and a password
 * keyboard. SearchBarTextField draws the same box through its own decoration so icons sit inside
 * the field, while ClickOnlyNoLabelTextField copies the look with a plain Row and takes no input.
 * Three helpers pick background, text and hint colours from an optional LightMode, and fieldShape
 * gives each field the same 12dp corners.
 */
package se.talrolor.garraro.ui.components

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.LightMode

/**
 * Shared by every field here so their corners match; the click-only field also uses it for its
 * shadow.
 */
private val fieldShape = RoundedCornerShape(12.dp)

// A forced mode pins the field's colours; null follows the app's colours.
@ColorRes
private fun fieldBackground(lightMode: LightMode?) = when (lightMode) {
    LightMode.LIGHT -> R.color.colorWhite
    // For example, a forced DARK mode gives a colorDark background, white text and the white
    // subtitle hint, whatever the app's own colours.
    LightMode.DARK -> R.color.colorDark
    null -> R.color.button_background
}

/**
 * Text colour follows the same mode as the background, so LIGHT gives black text on white and DARK
 * gives white text on colorDark.
 */
@ColorRes
private fun fieldTextColor(lightMode: LightMode?) = when (lightMode) {
    LightMode.LIGHT -> R.color.colorBlack
    LightMode.DARK -> R.color.colorWhite
    null -> R.color.textColor
}

/**
 * Hints use each mode's subtitle colour in place of its text colour.
 */
@ColorRes
private fun fieldHintColor(lightMode: LightMode?) = when (lightMode) {
    LightMode.LIGHT -> R.color.black_text_subtitle
    LightMode.DARK -> R.color.white_text_subtitle
    null -> R.color.textSubtitleColor
}

/**
 * A one-line text field with a placeholder while empty, and no label.
 */
@Composable
fun NoLabelTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    lightMode: LightMode? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // The caller's modifier comes first, so its size applies outside. The clip precedes the
    // background so the fill follows the 12dp corners, and the padding sits inside the fill.
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = 48.dp)
            .clip(fieldShape)
            .background(colorResource(fieldBackground(lightMode)))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The placeholder is drawn beneath the field in the same Box, both at centre start, so it
        // sits where typing begins and disappears at the first character.
        if (value.isEmpty()) {
            Text(text = placeholder, style = bodyTextStyle(WeightStyle.REGULAR, fieldHintColor(lightMode)), maxLines = 1)
        }
        // The field is controlled: onValueChange must pass the new text back as value, or typing
        // shows no change.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = bodyTextStyle(WeightStyle.REGULAR, fieldTextColor(lightMode)),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(colorResource(R.color.colorPrimary)),
            decorationBox = ComposableSingletonsTextFields.lambda1,
        )
    }
}

/**
 * A text field with its label above it.
 */
@Composable
fun LabelTextField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    lightMode: LightMode? = null,
) {
    // The caller's modifier goes to the field, widened to full width, not to this Column. The
    // label takes the mode's text colour and sits 8dp above the field.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = label, style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, fieldTextColor(lightMode)))
        NoLabelTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth(),
            placeholder = placeholder,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            lightMode = lightMode,
        )
    }
}

/**
 * A labelled field whose text is hidden as typed.
 */
@Composable
fun PasswordTextField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    lightMode: LightMode? = null,
) {
    // Same label and spacing as LabelTextField; the field is given no keyboard actions of its own,
    // so Done keeps the default behaviour.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = label, style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, fieldTextColor(lightMode)))
        // value and onValueChange carry the plain text; the transformation changes only what is
        // drawn, one mask character per typed character.
        NoLabelTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth(),
            placeholder = placeholder,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            lightMode = lightMode,
            visualTransformation = PasswordVisualTransformation(),
        )
    }
}

/**
 * The search bar's field: a search icon (or the caller's), the query, and the caller's trailing
 * content; the keyboard's done key calls onClickDone.
 */
@Composable
fun SearchBarTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    placeholderText: String = "",
    forcedStyle: LightMode? = null,
    onClickDone: () -> Unit = {},
    customSearchIcon: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
) {
    // Unlike NoLabelTextField, the box, icons and placeholder are drawn in the decoration around
    // innerTextField, so they belong to the text field itself. Taking a TextFieldValue lets the
    // caller hold the cursor and selection as well as the text.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = bodyTextStyle(WeightStyle.REGULAR, fieldTextColor(forcedStyle)),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onClickDone() }),
        singleLine = true,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colorResource(R.color.colorPrimary)),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .clip(fieldShape)
                    .background(colorResource(fieldBackground(forcedStyle)))
                    .padding(start = 12.dp, end = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // invoke returns Unit, which is never null, so the default icon appears only when
                // customSearchIcon is null.
                customSearchIcon?.invoke() ?: Image(
                    painter = painterResource(R.drawable.search_gray_24),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
                // Weight gives the text the width left after the icon and trailing content; the
                // placeholder lies under the text, as in NoLabelTextField.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    if (value.text.isEmpty()) {
                        Text(
                            text = placeholderText,
                            style = bodyTextStyle(WeightStyle.REGULAR, fieldHintColor(forcedStyle)),
                            maxLines = 1,
                        )
                    }
                    innerTextField()
                }
                trailingContent?.invoke()
            }
        },
    )
}

/**
 * Looks like a search field but takes no typing: a tap anywhere calls onClick, a tap on the
 * trailing icon calls onTrailingIconClick.
 */
@Composable
fun ClickOnlyNoLabelTextField(
    string: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    placeholderText: String = "",
    @DrawableRes leadingIcon: Int,
    leadingIconShadow: Boolean = false,
    @ColorRes borderBackgroundLight: Int = R.color.button_background,
    @DrawableRes trailingIcon: Int? = null,
    onTrailingIconClick: (() -> Unit)? = null,
) {
    // The shadow comes before the background and clip so it is not cut off. The clip precedes
    // clickable so the ripple keeps the rounded shape, and the padding after clickable is tappable
    // too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .shadow(2.dp, fieldShape)
            .background(colorResource(borderBackgroundLight), fieldShape)
            .clip(fieldShape)
            .clickable(onClick = onClick)
            .padding(start = 12.dp, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When asked for, the shadow is circular and follows the 24dp icon's bounds.
        Image(
            painter = painterResource(leadingIcon),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .then(if (leadingIconShadow) Modifier.shadow(2.dp, CircleShape) else Modifier),
        )
        // An empty string shows the placeholder in the subtitle colour; any other string shows in
        // the text colour, cut with an ellipsis at one line.
        Text(
            text = string.ifEmpty { placeholderText },
            style = bodyTextStyle(WeightStyle.REGULAR, if (string.isEmpty()) R.color.textSubtitleColor else R.color.textColor),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // A clickable icon takes the taps that land on it, so onClick does not fire there; without
        // onTrailingIconClick, the tap falls through to the row.
        trailingIcon?.let {
            Image(
                painter = painterResource(it),
                contentDescription = stringResource(R.string.clear),
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .then(onTrailingIconClick?.let { click -> Modifier.clickable(onClick = click) } ?: Modifier),
            )
        }
    }
}
