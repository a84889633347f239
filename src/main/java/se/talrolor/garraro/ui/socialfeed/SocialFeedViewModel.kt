/*
 * View model in the socialfeed package. Hilt builds it through its view-model factory with the
 * friends and blocked-content repositories and the remote config manager.
 */
package se.talrolor.garraro.ui.socialfeed

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository

@HiltViewModel
class SocialFeedViewModel @Inject constructor(
    friendsRepository: FriendsRepository,
    blockedContentRepository: BlockedContentRepository,
    remoteConfigManager: FirebaseRemoteConfigManager,
) : ViewModel()
