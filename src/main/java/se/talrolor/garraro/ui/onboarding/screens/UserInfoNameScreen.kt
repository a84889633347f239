/*
 * Collects a first and a last name in two text fields kept with rememberSaveable and reports both,
 * trimmed, when next is pressed. Next is enabled only once the first name contains a non-blank
 * character, and the last name may stay empty.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.LightMode
import se.talrolor.garraro.ui.components.LabelTextField

/**
 * Asks for the user's first and last name; the first name is required.
 */
@Composable
fun UserInfoNameScreen(onBack: () -> Unit, onNext: (firstName: String, lastName: String) -> Unit) {
    // Both fields start empty, so next is disabled the first time the screen is shown.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    OnboardingStepScreen(
        R.string.onboarding_user_name_title,
        R.string.onboarding_user_name_description,
        R.string.next,
        onMainAction = { onNext(firstName.trim(), lastName.trim()) },
        mainActionEnabled = firstName.isNotBlank(),
        onBack = onBack,
    ) {
        // Raw input is stored and trimmed only on submit. A first name made only of spaces keeps
        // next disabled, and padding spaces around a real name are dropped when it is sent.
        LabelTextField(firstName, stringResource(R.string.first_name), { firstName = it }, lightMode = LightMode.DARK)
        LabelTextField(lastName, stringResource(R.string.last_name), { lastName = it }, lightMode = LightMode.DARK)
    }
}
