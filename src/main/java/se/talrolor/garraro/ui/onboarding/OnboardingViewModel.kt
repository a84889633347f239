package se.talrolor.garraro.ui.onboarding

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.UserStatusModel
import se.talrolor.garraro.data.repositories.CurrentUserRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.ui.onboarding.screens.RidingType
import se.talrolor.garraro.ui.onboarding.screens.UserLocationDetails

/**
 * The onboarding steps from remote config, the step shown, the answers given, and saving the user when the last
 * step is done. The paywall step is skipped for premium users only.
 */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    remoteConfigManager: FirebaseRemoteConfigManager,
    private val currentUserRepository: CurrentUserRepository,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    /** Remote-config values that name no block are left out. */
    val onboardingBlocks: List<OnboardingBlock> = remoteConfigManager.onboardingBlocks()
        .mapNotNull { key -> OnboardingBlock.entries.find { it.remoteConfigKey == key } }
    val onboardingExperimentName: String = remoteConfigManager.onboardingExperimentName()
    val onboardingExperimentGroup: String = remoteConfigManager.onboardingExperimentGroup()

    var currentIndex by mutableIntStateOf(0)
        private set

    private val _onboardingComplete = MutableStateFlow(false)
    val onboardingComplete: StateFlow<Boolean> = _onboardingComplete.asStateFlow()

    /** Null until the premium status is known. */
    var userStatus by mutableStateOf<UserStatusModel?>(null)
        private set

    /** When onboarding started (milliseconds), 0 before. */
    var viewStartTimeStamp = 0L
        private set

    var isOnboardingCompleteDataStore = false

    private var userData = OnboardingUserData()

    /**
     * Starts once per view model: later calls (a recreated view) keep the step shown.
     */
    fun startOnboarding(activity: FragmentActivity?) {
        if (viewStartTimeStamp != 0L) return
        viewStartTimeStamp = System.currentTimeMillis()
        premiumSubscriptionRepository.startPremiumSubscriptionListener()
        viewModelScope.launch {
            premiumSubscriptionRepository.isPremium().collect { isPremium ->
                userStatus = if (isPremium) UserStatusModel.PREMIUM else UserStatusModel.FREE
            }
        }
        showFirstBlockNotSkipped(onboardingBlocks.indices, activity)
    }

    /**
     * Goes to the next step that is not skipped; after the last one, onboarding is complete.
     */
    fun onNext(activity: FragmentActivity?) = showFirstBlockNotSkipped(currentIndex + 1 until onboardingBlocks.size, activity)

    fun onBack(activity: FragmentActivity?) {
        (currentIndex - 1 downTo 0).firstOrNull { !shouldSkipBlock(it, activity) }?.let { currentIndex = it }
    }

    private fun showFirstBlockNotSkipped(indices: IntRange, activity: FragmentActivity?) {
        val index = indices.firstOrNull { !shouldSkipBlock(it, activity) }
        if (index == null) {
            _onboardingComplete.value = true
        } else {
            currentIndex = index
        }
    }

    /**
     * The paywall is skipped for premium users, and the notification step once the permission has been asked for.
     */
    fun shouldSkipBlock(index: Int, activity: FragmentActivity?): Boolean = when (onboardingBlocks.getOrNull(index)) {
        OnboardingBlock.PAYWALL -> userStatus == UserStatusModel.PREMIUM
        OnboardingBlock.PUSH_NOTIFICATION -> sharedPrefManager.hasAskedNotificationPermission
        else -> false
    }

    fun setHasAskedNotificationPermission() {
        sharedPrefManager.hasAskedNotificationPermission = true
    }

    fun setFirstname(firstName: String) {
        userData = userData.copy(firstName = firstName)
    }

    fun setSelectedRidingTypes(selected: List<RidingType>) {
        userData = userData.copy(ridingTypes = selected)
    }

    fun setUserLocation(details: UserLocationDetails) {
        userData = userData.copy(country = details.country)
    }

    /**
     * Saves the user with the answers given and marks the walkthrough finished; [callback] tells whether the save
     * went through.
     */
    fun setOnboardingComplete(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val isSaved = currentUserRepository.createCurrentUser(
                userData,
                Timestamp.now(),
                userStatus == UserStatusModel.PREMIUM,
                Locale.getDefault(),
            )
            if (isSaved) FirestoreManager.setFinishedWalkthrough()
            callback(isSaved)
        }
    }
}
