/*
 * A view model Hilt builds with the blocked content repository; its body declares no state or
 * methods.
 */
package se.talrolor.garraro.ui.profile

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.repositories.BlockedContentRepository

@HiltViewModel
class ProfileFriendListViewModel @Inject constructor(blockedContentRepository: BlockedContentRepository) : ViewModel()
