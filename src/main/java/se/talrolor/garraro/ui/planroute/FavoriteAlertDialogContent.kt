/*
 * Builds the body of a dialog for adding, editing or deleting a favorite place, as a composable
 * function object. favoriteType picks the icon, the title and whether the name is an editable
 * field (CUSTOM) or is shown through the fragment's FavoriteAddressBox (HOME, WORK). isLandscape
 * chooses between one row and a stacked column, and isEdit chooses which delete, save and add
 * buttons appear. The typed or shown name lives in the caller's MutableState name, which this code
 * reads to enable the primary button and hands to onSave on click; onDelete and onDismissRequest
 * go straight to the trash button and the close cross.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.FavoriteType
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.NoLabelTextField
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.WeightStyle

private class FavoriteAlertDialogContent(
    private val isLandscape: Boolean,
    private val favoriteType: FavoriteType,
    private val isEdit: Boolean,
    private val onDismissRequest: () -> Unit,
    private val focusRequester: FocusRequester,
    private val name: MutableState<String>,
    private val onDelete: () -> Unit,
    private val onSave: (String) -> Unit,
    private val fragment: SearchLocationFragment,
) : @Composable () -> Unit {

    /**
     * Runs on every recomposition; because name.value is read below, each change to name
     * recomposes this body and re-evaluates the button states.
     */
    @Composable
    override fun invoke() {
        // Both when expressions are used as values, so they must cover every FavoriteType; adding
        // a constant to the enum fails to compile until this and the title below handle it.
        val iconRes = when (favoriteType) {
            FavoriteType.HOME -> R.drawable.home_icon_32
            FavoriteType.WORK -> R.drawable.work_icon_32
            FavoriteType.CUSTOM -> R.drawable.favorite_filled
        }

        val title = when (favoriteType) {
            // The title combines type and mode; for example WORK with isEdit false gives
            // R.string.Add_Work, and CUSTOM with isEdit false gives name_your_favorite rather than
            // an add text.
            FavoriteType.HOME -> if (isEdit) stringResource(R.string.edit_home) else stringResource(R.string.Add_Home)
            FavoriteType.WORK -> if (isEdit) stringResource(R.string.edit_work) else stringResource(R.string.Add_Work)
            FavoriteType.CUSTOM -> if (isEdit) stringResource(R.string.edit_favorite) else stringResource(R.string.name_your_favorite)
        }

        // Modifier order matters: the first 16dp padding is a margin outside the card, clip,
        // background and border all use the same 24dp shape so the fill and outline match, and the
        // last 16dp padding insets the content. Landscape fixes the card at 500dp wide; portrait
        // takes its width from the parent's constraints.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .clip(RoundedCornerShape(24.dp))
                .then(if (isLandscape) Modifier.width(500.dp) else Modifier)
                .background(colorResource(R.color.colorBackgroundDark))
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.alert_background_border),
                    shape = RoundedCornerShape(24.dp)
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Title row with icon, title, and close button
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // A null contentDescription marks the icon as decorative for accessibility; the
                // title text carries the meaning.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically),
                )

                Spacer(modifier = Modifier.size(4.dp))

                // weight(1f) gives the title all width left over after the two images and spacer,
                // which pushes the close cross to the right edge.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                )

                // clip comes before clickable so the press indication is drawn inside the 8dp
                // rounded corners; tapping calls onDismissRequest directly.
                Image(
                    painter = painterResource(R.drawable.cross),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = onDismissRequest)
                )
            }

            // In landscape the input and its buttons share one row, so the input takes weight(1f)
            // and the buttons keep their natural width.
            if (isLandscape) {
                // Landscape layout: content and buttons in one row
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    if (favoriteType == FavoriteType.CUSTOM) {
                        // Custom favorite: text field + buttons in one row
                        NoLabelTextField(
                            value = name.value,
                            onValueChange = { newValue ->
                                name.value = newValue
                            },
                            modifier = Modifier
                                .weight(1f)
                                .focusRequester(focusRequester),
                            placeholder = stringResource(R.string.enter_custom_name),
                        )
                        // The icon-only trash button appears only when editing an existing
                        // favorite.
                        if (isEdit) {
                            SecondaryButton(
                                onClick = onDelete,
                                buttonType = ButtonType.NoLabel(R.drawable.trash_can_orange)
                            )
                        }
                        // The lambda reads name.value at click time, so it passes the latest text,
                        // not the value at composition. The state is DISABLED for blank names; for
                        // example "   " is blank, while " a" gives DEFAULT.
                        PrimaryButton(
                            onClick = { onSave(name.value) },
                            buttonType = if (isEdit) {
                                ButtonType.NoIcon(R.string.save)
                            } else {
                                ButtonType.NoIcon(R.string.Add)
                            },
                            state = if (name.value.isBlank()) {
                                PrimaryButtonState.DISABLED
                            } else {
                                PrimaryButtonState.DEFAULT
                            }
                        )
                    } else {
                        // Home/Work: address box + buttons in one row
                        with(fragment) {
                            // FavoriteAddressBox is called with fragment as receiver, so it
                            // resolves against SearchLocationFragment; the name is only displayed
                            // here, so for HOME and WORK it must be set before the dialog shows.
                            FavoriteAddressBox(
                                text = name.value,
                                modifier = Modifier.weight(1f)
                            )
                        }
                        // For HOME and WORK, edit mode offers only delete and no save button,
                        // while add mode offers only add; this differs from CUSTOM, where editing
                        // shows both delete and save.
                        if (isEdit) {
                            SecondaryButton(
                                onClick = onDelete,
                                buttonType = ButtonType.NoLabel(R.drawable.trash_can_orange)
                            )
                        } else {
                            // Same rule as the CUSTOM add button: the state is DISABLED while the
                            // address text is blank.
                            PrimaryButton(
                                onClick = { onSave(name.value) },
                                buttonType = ButtonType.NoIcon(R.string.Add),
                                state = if (name.value.isBlank()) {
                                    PrimaryButtonState.DISABLED
                                } else {
                                    PrimaryButtonState.DEFAULT
                                }
                            )
                        }
                    }
                }
            } else {
                // Portrait layout: vertical stacking
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Portrait stacks the input above a separate row of buttons, with items
                    // aligned to the start.
                    if (favoriteType == FavoriteType.CUSTOM) {
                        // Custom favorite: text field + buttons vertically
                        NoLabelTextField(
                            value = name.value,
                            onValueChange = { newValue ->
                                name.value = newValue
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(focusRequester),
                            placeholder = stringResource(R.string.enter_custom_name),
                        )

                        // Buttons row for portrait
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // In edit mode the trash button sits first and keeps its icon size,
                            // while the primary button after it takes the remaining width.
                            if (isEdit) {
                                SecondaryButton(
                                    onClick = onDelete,
                                    buttonType = ButtonType.NoLabel(R.drawable.trash_can_orange)
                                )
                            }
                            // weight(1f) stretches the save or add button over the rest of the
                            // row, or the whole row when no trash button precedes it.
                            PrimaryButton(
                                modifier = Modifier.weight(1f),
                                onClick = { onSave(name.value) },
                                buttonType = if (isEdit) {
                                    ButtonType.NoIcon(R.string.save)
                                } else {
                                    ButtonType.NoIcon(R.string.Add)
                                },
                                state = if (name.value.isBlank()) {
                                    PrimaryButtonState.DISABLED
                                } else {
                                    PrimaryButtonState.DEFAULT
                                }
                            )
                        }
                    } else {
                        // Home/Work: address box + buttons vertically
                        with(fragment) {
                            FavoriteAddressBox(
                                text = name.value,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }

                        // Buttons row for portrait
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Portrait HOME/WORK editing shows a full-width delete button with
                            // label and icon instead of the icon-only one. It is the only
                            // SecondaryButton here that passes forceEnabled = true.
                            if (isEdit) {
                                SecondaryButton(
                                    onClick = onDelete,
                                    buttonType = ButtonType.IconAndLabel(
                                        R.string.Delete,
                                        R.drawable.trash_can_orange
                                    ),
                                    modifier = Modifier.weight(1f),
                                    forceEnabled = true
                                )
                            } else {
                                // With no delete button in add mode, the add button fills the row
                                // and stays DISABLED until the name is non-blank.
                                PrimaryButton(
                                    modifier = Modifier.weight(1f),
                                    onClick = { onSave(name.value) },
                                    buttonType = ButtonType.NoIcon(R.string.Add),
                                    state = if (name.value.isBlank()) {
                                        PrimaryButtonState.DISABLED
                                    } else {
                                        PrimaryButtonState.DEFAULT
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
