package se.talrolor.garraro.data.model

/**
 * A friendship document of v3_friends seen from the current user: the other user and their name.
 */
data class FriendModel(val friendsId: String, val userId: String, val name: String) {

    enum class FriendModelField(override val fieldName: String) : FieldEnum {
        USERS("users"),
        NAMES("names"),
        IS_FRIENDS("isFriends"),
    }

    companion object {
        /**
         * Null without data or when the document names no user other than the current one.
         */
        fun parseFromFirebase(data: Map<String, Any?>?, currentUserId: String, id: String): FriendModel? {
            val users = data?.get(FriendModelField.USERS.fieldName) as? List<*> ?: return null
            val userId = users.firstOrNull { it is String && it != currentUserId } as? String ?: return null
            val name = (data[FriendModelField.NAMES.fieldName] as? Map<*, *>)?.get(userId) as? String ?: ""
            return FriendModel(id, userId, name)
        }
    }
}
