package se.talrolor.garraro.data.utils

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

@HiltViewModel
class FirestoreViewModel @Inject constructor(
    trackedRidesRepository: TrackedRidesRepository,
    friendsRepository: FriendsRepository,
    blockedContentRepository: BlockedContentRepository,
    remoteConfigManager: FirebaseRemoteConfigManager,
    premiumSubscriptionRepository: PremiumSubscriptionRepository,
) : ViewModel()
