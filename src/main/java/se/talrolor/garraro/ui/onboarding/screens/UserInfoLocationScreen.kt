/*
 * Collects the rider's country in one text field and, when next is pressed, hands it on wrapped in
 * UserLocationDetails.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import java.util.Locale
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.LightMode
import se.talrolor.garraro.ui.components.LabelTextField

/**
 * Carries the single answer of this step, already trimmed.
 */
data class UserLocationDetails(val country: String)

/**
 * Asks which country the user rides in, starting from the country of the phone's language settings.
 */
@Composable
fun UserInfoLocationScreen(onBack: () -> Unit, onNext: (UserLocationDetails) -> Unit) {
    /**
     * The field starts with the default locale's country name, written in that locale's language.
     * If the locale has no country, this is empty and next starts out disabled.
     */
    var country by rememberSaveable { mutableStateOf(Locale.getDefault().displayCountry) }
    OnboardingStepScreen(
        R.string.onboarding_user_location_title,
        R.string.onboarding_user_location_description,
        R.string.next,
        onMainAction = { onNext(UserLocationDetails(country.trim())) },
        mainActionEnabled = country.isNotBlank(),
        onBack = onBack,
    ) {
        // Each edit replaces country, and the enabled check is re-evaluated. Surrounding spaces
        // are kept while typing and trimmed only on submit, so "  Sweden " goes out as "Sweden".
        LabelTextField(country, stringResource(R.string.country), { country = it }, lightMode = LightMode.DARK)
    }
}
