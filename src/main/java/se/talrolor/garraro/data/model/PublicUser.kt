package se.talrolor.garraro.data.model

/**
 * The public part of a user, as stored with the user and copied into ride session participants.
 * data keeps every field as read, so getData() writes back what it was parsed from.
 */
class PublicUser(val username: String, val isPremium: Boolean, private val data: Map<String, Any?>) {

    fun getData(): Map<String, Any?> = data + mapOf(USERNAME to username, IS_PREMIUM to isPremium)

    companion object {
        private const val USERNAME = "username"
        private const val IS_PREMIUM = "isPremium"

        /**
         * Null without data or a username; a missing premium flag counts as not premium.
         */
        fun parseFromFirebase(data: Map<String, Any?>?): PublicUser? {
            data ?: return null
            val username = data[USERNAME] as? String ?: return null
            return PublicUser(username, data[IS_PREMIUM] as? Boolean ?: false, data)
        }
    }
}
