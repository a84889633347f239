package se.talrolor.garraro.ui.profile

import dagger.hilt.android.AndroidEntryPoint

/**
 * The friends listed on a profile.
 */
@AndroidEntryPoint
class ProfileFriendList : Hilt_ProfileFriendList()
