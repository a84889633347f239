package se.talrolor.garraro.ui.settings

import se.talrolor.garraro.data.model.FriendsModel

/**
 * A host that subscribes the user to a friend's safety tracking, or ends that.
 */
interface SetSubscribeListener {
    fun toggleSubscribe(shouldSubscribe: Boolean, friendItem: FriendsModel): Boolean
}
