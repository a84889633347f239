/*
 * Defines two search-bar composables and their previews. SearchBar places a clickable back arrow
 * beside an editable SearchBarTextField and passes the text value, interaction source, styling and
 * done callback straight through to it. DynamicSearchBar instead shows a click-only field, picking
 * its leading and trailing icons from its inputs. State is hoisted: callers own the text and react
 * through the callbacks.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.LightMode

/**
 * The default interactionSource is remembered, so the same instance survives recomposition; a
 * caller passes its own to observe the field's focus or press state from outside.
 */
@Composable
fun SearchBar(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onClickBack: () -> Unit,
    onClickDone: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    placeholderText: String = "",
    forcedStyle: LightMode? = null,
    customSearchIcon: @Composable (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The row aligns children to the top, so the arrow centers itself vertically; clip comes
        // before clickable so the press ripple stays inside the 8dp rounded corners.
        Image(
            painter = painterResource(R.drawable.left_arrow_orange_32),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .align(Alignment.CenterVertically)
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick =  { onClickBack() })
        )

        SearchBarTextField(
            value = value,
            onValueChange = onValueChange,
            interactionSource = interactionSource,
            placeholderText = placeholderText,
            forcedStyle = forcedStyle,
            onClickDone = onClickDone,
            customSearchIcon = customSearchIcon,
            trailingContent = trailingContent,
        )
    }
}

@Composable
fun DynamicSearchBar(
    value: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onClickClear: (() -> Unit)? = null,
    placeholderText: String = "",
    leadingIconResourceId: Int? = null,
    leadingIconShadow: Boolean = false
) {
    // Falls back to the gray search icon when no resource id is given; the result preview swaps in
    // a location icon this way.
    val leadingIcon = leadingIconResourceId ?: R.drawable.search_gray_24
    // The clear icon exists only while text is present: "" gives null, so nothing is shown and
    // onClickClear cannot fire, while "Restaurants" shows it.
    val trailingIcon = if (value.isNotEmpty()) R.drawable.clear_x_24 else null

    // Taps go to onClick instead of editing, so the field only displays value as given.
    ClickOnlyNoLabelTextField(
        string = value,
        onClick = onClick,
        modifier = modifier,
        placeholderText = placeholderText,
        leadingIcon = leadingIcon,
        leadingIconShadow = leadingIconShadow,
        borderBackgroundLight = R.color.colorBackgroundDark,
        trailingIcon = trailingIcon, // Pass the trailing icon
        onTrailingIconClick = onClickClear
    )
}

@Preview
@Composable
fun SearchBarPreview() {
    SearchBar(
        value = TextFieldValue(),
        onValueChange = {},
        onClickBack = {},
        onClickDone = {},
        placeholderText = "Placeholder",
    )
}

/**
 * Empty value shows the placeholder with no clear icon.
 */
@Preview
@Composable
fun DynamicSearchBarDefaultPreview() {
    DynamicSearchBar(
        value = "", // Empty state by default
        onClick = {},
        onClickClear = {},
        placeholderText = "Where do you want to go?"
    )
}

@Preview
@Composable
fun DynamicSearchBarDefaultResult() {
    // Non-empty value with a custom leading icon, so the clear icon appears.
    DynamicSearchBar(
        value = "Restaurants",
        onClick = {},
        onClickClear = {},
        leadingIconResourceId = R.drawable.type_location_composite_40
    )
}
