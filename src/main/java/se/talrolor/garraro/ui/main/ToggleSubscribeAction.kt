package se.talrolor.garraro.ui.main

import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.ui.common.CurrentUserViewModel

/**
 * Subscribes the user to the friend's safety tracking, or ends that, on their friendship document.
 */
internal fun toggleSubscribeAction(friendItem: FriendsModel, shouldSubscribe: Boolean): () -> Unit = {
    friendItem.id?.let {
        FirestoreManager.getFriendDocumentRef(it).update(CurrentUserViewModel.SAFETY_TRACKING_SUBSCRIBER, shouldSubscribe)
    }
}
