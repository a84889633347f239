/*
 * Lets the rider toggle riding types and reports the chosen list when next is pressed. The
 * selection is a list held with rememberSaveable inside the composable, and RidingType supplies
 * the label of each toggle.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.CheckmarkButton

/**
 * Each entry carries the string resource for its toggle's title. Adding an entry adds a toggle,
 * because the screen iterates over entries.
 */
enum class RidingType(@StringRes val titleRes: Int) {
    TOURING(R.string.riding_type_touring),
    COMMUTING(R.string.riding_type_commuting),
    ADVENTURE(R.string.riding_type_adventure),
    SPORT(R.string.riding_type_sport),
}

/**
 * Asks how the user rides; any number of riding types can be chosen.
 */
@Composable
fun QuestionnaireScreen(onBack: () -> Unit, onFinished: (List<RidingType>) -> Unit) {
    // The list is replaced, not mutated, so every toggle triggers recomposition. Its order follows
    // the taps: picking SPORT and then TOURING gives [SPORT, TOURING].
    var selected by rememberSaveable { mutableStateOf(listOf<RidingType>()) }
    // mainActionEnabled is left at its default, so next works with nothing chosen and onFinished
    // can receive an empty list.
    OnboardingStepScreen(
        R.string.onboarding_questionnaire_title,
        R.string.onboarding_questionnaire_description,
        R.string.next,
        onMainAction = { onFinished(selected) },
        onBack = onBack,
    ) {
        // There is one toggle per entry, in declaration order. A tap removes the type if it is
        // present and otherwise appends it, so the list never holds duplicates.
        RidingType.entries.forEach { type ->
            CheckmarkButton(
                isChecked = type in selected,
                onClick = { selected = if (type in selected) selected - type else selected + type },
                title = stringResource(type.titleRes),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
