package se.talrolor.garraro.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository

/**
 * The launcher's questions: the remote config is fetched at start, and onboarding is shown until the signed-in
 * user's walkthrough is finished.
 */
@HiltViewModel
class StartingActivityViewModel @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val currentUserRepository: CurrentUserRepository,
) : ViewModel() {

    fun fetchRemoteConfig() {
        viewModelScope.launch { remoteConfigManager.fetchAndActivate() }
    }

    suspend fun shouldShowOnboarding(): Boolean {
        currentUserRepository.fetchCurrentUser()
        return !currentUserRepository.hasFinishedWalkthrough()
    }
}
