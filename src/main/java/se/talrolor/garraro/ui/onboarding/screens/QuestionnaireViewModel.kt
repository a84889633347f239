package se.talrolor.garraro.ui.onboarding.screens

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.SharedPrefManager

/**
 * Named by the app's view model map only; the questionnaire step hands its answers to OnboardingViewModel.
 */
@HiltViewModel
class QuestionnaireViewModel @Inject constructor(
    sharedPrefManager: SharedPrefManager,
) : ViewModel()
