/*
 * Hilt view model behind the hazard type settings. It is constructed with the hazard warnings
 * repository, the shared preferences manager and the premium subscription repository, none of
 * which it keeps as properties.
 */
package se.talrolor.garraro.ui.hazards

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

@HiltViewModel
class HazardTypeSettingsViewModel @Inject constructor(
    hazardWarningsRepository: HazardWarningsRepository,
    sharedPrefManager: SharedPrefManager,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
) : ViewModel()
