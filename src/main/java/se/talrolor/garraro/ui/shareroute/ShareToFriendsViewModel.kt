/*
 * View model that Hilt constructs with a FriendsRepository, reachable through
 * ShareToFriendsViewModel_HiltModules.
 */
package se.talrolor.garraro.ui.shareroute

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.repositories.FriendsRepository

@HiltViewModel
class ShareToFriendsViewModel @Inject constructor(friendsRepository: FriendsRepository) : ViewModel()
