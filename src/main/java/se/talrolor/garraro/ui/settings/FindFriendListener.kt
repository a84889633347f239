package se.talrolor.garraro.ui.settings

/**
 * A host that takes the user to find friends.
 */
interface FindFriendListener {
    fun onFindFriendClick()
}
