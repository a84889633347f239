package se.talrolor.garraro.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.PrivateSafetyTrackingModel
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository

/**
 * The signed-in user as the main screen's parts share it: the profile and the safety-tracking setting as their
 * documents change, and whether the user has premium.
 */
@HiltViewModel
class CurrentUserViewModel @Inject constructor(
    sharedPrefManager: SharedPrefManager,
    blockedContentRepository: BlockedContentRepository,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
    subscriptionsRepository: SubscriptionsRepository,
    mapStyleManager: MapStyleManager,
    publicUserRepository: PublicUserRepository,
) : ViewModel() {

    val _currentUserProfile = MutableLiveData<UserModel>()
    val currentUserProfile: LiveData<UserModel> = _currentUserProfile

    private val _currentUserSafetyTracking = MutableLiveData<PrivateSafetyTrackingModel?>()
    val currentUserSafetyTracking: LiveData<PrivateSafetyTrackingModel?> = _currentUserSafetyTracking

    val isPremium: LiveData<Boolean> = premiumSubscriptionRepository.isPremium().asLiveData()

    var fetchingAddress = false
    var shouldNotifyICEAndIsSimulated = false

    private val listeners = listOfNotNull(
        AuthManager.currentUser?.uid?.let { userId ->
            FirestoreManager.getUserRef(userId).addSnapshotListener { snapshot, _ ->
                UserModel.parseFromFirebase(snapshot?.id, snapshot?.data)?.let { _currentUserProfile.value = it }
            }
        },
        FirestoreManager.privateSafetyTrackingDocumentRef?.addSnapshotListener { snapshot, _ ->
            snapshot?.let { _currentUserSafetyTracking.value = PrivateSafetyTrackingModel.parseFromFirebase(it.data) }
        },
    )

    fun isSafetyTrackingEnabled(): Boolean = currentUserSafetyTracking.value?.isSafetyTrackingEnabled ?: false

    override fun onCleared() {
        listeners.forEach { it.remove() }
    }
}
