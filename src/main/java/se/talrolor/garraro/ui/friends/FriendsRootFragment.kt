package se.talrolor.garraro.ui.friends

import se.talrolor.garraro.ui.common.RootFragment

/**
 * The friends tab.
 */
class FriendsRootFragment : RootFragment()
