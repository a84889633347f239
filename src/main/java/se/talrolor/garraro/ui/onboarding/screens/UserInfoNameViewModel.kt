package se.talrolor.garraro.ui.onboarding.screens

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository

/**
 * Named by the app's view model map only; the name step hands its answer to OnboardingViewModel.
 */
@HiltViewModel
class UserInfoNameViewModel @Inject constructor(
    currentUserRepository: CurrentUserRepository,
    sharedPrefManager: SharedPrefManager,
) : ViewModel()
