/*
 * Holds a friendship record between two users, read from Firestore with unknown fields ignored,
 * and derives the other user, their tracking state and the friend status from it. getSaveData
 * writes only five fields, so id and both tracking fields stay out of saved data.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class FriendsModel(
    var id: String? = null,
    var lastMessage: Message? = null,
    var updated: Timestamp? = Timestamp.now(),
    var names: HashMap<String, String>? = null,
    var users: List<String>? = null,
    @JvmField val isFriends: Boolean = false,
    @JvmField var isSafetyTrackingSubscriber: Boolean = false,
    var currentlySafetyTracking: HashMap<String, Any> = hashMapOf()
) {
    fun getSaveData() = hashMapOf(
        "lastMessage" to lastMessage,
        "updated" to updated,
        "names" to names,
        "users" to users,
        "isFriends" to isFriends
    )

    /**
     * Returns the first user other than currentUserId; a null list, or one holding only that id,
     * makes get(0) throw on an empty list.
     */
    fun getOtherUser(currentUserId: String): String = (this.users?.filter {
        it != currentUserId
    } ?: emptyList()).get(0)

    /**
     * Counts as tracking only when the other user's entry is a String.
     */
    fun isOtherUserSafetyTracking(currentUserId: String) =
        (this.currentlySafetyTracking[getOtherUser(currentUserId)] as? String) != null

    fun parseFriendStatus(currentUserId: String?): FriendStatus {
        val currentUserIsCreator = this.users?.let { it.isNotEmpty() && it[0] == currentUserId } ?: false

        // Order matters: users[0] is read as the requester, so being first means REQUEST_SENT.
        return when {
            this.users == null -> FriendStatus.NOT_FRIENDS
            this.isFriends -> FriendStatus.FRIENDS
            currentUserIsCreator -> FriendStatus.REQUEST_SENT
            else -> FriendStatus.REQUEST_RECEIVED
        }
    }
}
